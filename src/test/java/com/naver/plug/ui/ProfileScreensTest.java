package com.naver.plug.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesTabFragmentView;
import com.naver.plug.ui.base.FragmentView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P1: the profile in both modes; P2: its written / commented article tabs. */
public class ProfileScreensTest extends ScreensTestBase {

    private static String text(FragmentView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static FragmentView awaitProfile() throws Exception {
        FragmentView profile = child(Tab.Type.PROFILE.fragmentTag);
        await(() -> profile.findViewById(R.id.profile_info_layout).isShown());
        return profile;
    }

    /** The list of the tab's screen that is shown. */
    private static List<String> shownList(ProfileArticlesTabFragmentView tabs, int count) throws Exception {
        ListView[] shown = new ListView[1];
        await(() -> {
            for (ProfileArticlesFragmentView list : views(tabs)) {
                if (list.isShown() && list.getListView().getAdapter() != null
                        && list.getListView().getAdapter().getCount() - list.getListView().getHeaderViewsCount() == count) {
                    shown[0] = list.getListView();
                }
            }
            return shown[0] != null;
        });
        return rows(shown[0]);
    }

    private static List<ProfileArticlesFragmentView> views(ProfileArticlesTabFragmentView tabs) {
        List<ProfileArticlesFragmentView> lists = new java.util.ArrayList<>();
        android.view.ViewGroup container = (android.view.ViewGroup) tabs.findViewById(R.id.profile_articles_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            lists.add((ProfileArticlesFragmentView) container.getChildAt(i));
        }
        return lists;
    }

    @Test
    public void loungeProfileShowsUserAndCounts() throws Exception {
        open(true);
        tab(Tab.Type.PROFILE);
        FragmentView profile = awaitProfile();
        assertEquals("Player One", text(profile, R.id.header_nickname));
        assertEquals("Lv7 Adventurer", text(profile, R.id.header_visit_count));
        await(() -> text(profile, R.id.article_count).length() > 0);
        assertEquals("1", text(profile, R.id.article_count));
    }

    @Test
    public void nicknameChangedThroughTheDialogShowsInBothModes() throws Exception {
        for (boolean lounge : new boolean[]{false, true}) {
            open(lounge);
            tab(Tab.Type.PROFILE);
            FragmentView profile = awaitProfile();
            profile.findViewById(R.id.header_mem_name_layout).performClick();
            FragmentView dialog = child("nickName");
            ((TextView) dialog.findViewById(R.id.profile_nickname)).setText("New Name");
            dialog.findViewById(R.id.profile_save).performClick();
            await(() -> "New Name".equals(text(profile, R.id.header_nickname)));
        }
    }

    @Test
    public void cafeProfileOpensWrittenAndCommentedArticles() throws Exception {
        open(false);
        tab(Tab.Type.PROFILE);
        FragmentView profile = awaitProfile();
        assertEquals("Player One", text(profile, R.id.header_nickname));
        assertEquals("Member", text(profile, R.id.header_grade));
        assertEquals("1", text(profile, R.id.article_count));

        profile.findViewById(R.id.profile_articles_post_layout).performClick();
        ProfileArticlesTabFragmentView tabs = child("plug.sdk.child.profileArticles");
        List<String> written = shownList(tabs, 1);
        assertTrue(written.get(0).contains("Looking for a guild"));

        tabs.findViewById(R.id.tab_comment).performClick();
        List<String> commented = shownList(tabs, 2);
        assertTrue(commented.get(0).contains("Map guide for beginners"));
        assertTrue(commented.get(1).contains("Welcome to the cafe"));
    }
}
