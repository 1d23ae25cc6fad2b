/*
 * Builds the presenter for one profile tab screen. setupTabs wires the three tab buttons, hides
 * the liked tab on other members' profiles and selects the first tab. selectTab marks the buttons,
 * hides every list made so far and shows the chosen one, creating, attaching and starting that
 * list on first use. The lists map, one per presenter, is its only state and only grows.
 */
package com.naver.plug.ui.article.profile;

import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;

import java.util.EnumMap;
import java.util.Map;

/**
 * Builds the tab presenter: one list per tab, made when the tab is first shown and kept after.
 * Liked articles are only shown on the user's own profile.
 */
public class ProfileArticlesTabPresenterFactory {

    public static ProfileArticlesTabPresenter create(final ProfileArticlesTabFragmentView view) {
        return new ProfileArticlesTabPresenter() {
            // Keyed by tab type, so there is at most one list per tab.
            private final Map<ProfileTab.Type, ProfileArticlesFragmentView> lists = new EnumMap<>(ProfileTab.Type.class);

            @Override
            public void setupTabs() {
                bindTab(R.id.tab_write, ProfileTab.Type.WRITE);
                bindTab(R.id.tab_comment, ProfileTab.Type.COMMENT);
                bindTab(R.id.tab_like, ProfileTab.Type.LIKE);
                view.findViewById(R.id.tab_like).setVisibility(view.isMe() ? View.VISIBLE : View.GONE);
                ProfileTab.Type type = view.getType();
                // A null type, or LIKE on someone else's profile, falls back to WRITE; for example
                // LIKE with isMe false opens WRITE.
                selectTab(type == null || (type == ProfileTab.Type.LIKE && !view.isMe()) ? ProfileTab.Type.WRITE : type);
            }

            private void bindTab(int id, final ProfileTab.Type type) {
                view.findViewById(id).setOnClickListener(v -> selectTab(type));
                ResourceUtils.getTheme().applyStyle(view.findViewById(id), false);
            }

            @Override
            public void selectTab(ProfileTab.Type type) {
                view.findViewById(R.id.tab_write).setSelected(type == ProfileTab.Type.WRITE);
                view.findViewById(R.id.tab_comment).setSelected(type == ProfileTab.Type.COMMENT);
                view.findViewById(R.id.tab_like).setSelected(type == ProfileTab.Type.LIKE);
                ViewGroup container = (ViewGroup) view.findViewById(R.id.profile_articles_container);
                for (ProfileArticlesFragmentView list : lists.values()) {
                    list.setVisibility(View.GONE);
                }
                ProfileArticlesFragmentView list = lists.get(type);
                // A new list is added to the container before create() runs, so it starts
                // attached; later selections of the tab reuse the same view object.
                if (list == null) {
                    list = ProfileArticlesFragmentView.newInstance(view.getContext(), view.getUserId(), type);
                    lists.put(type, list);
                    container.addView(list);
                    list.create();
                }
                list.setVisibility(View.VISIBLE);
            }
        };
    }
}
