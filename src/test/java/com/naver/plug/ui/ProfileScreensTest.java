package com.naver.plug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;

import org.junit.Test;

import java.util.Arrays;

import standin.LoungeApi;

/** P1: sign-in, the cafe's join and logout, the header and counts, a nickname change, in both modes; P2: the article tabs. */
public class ProfileScreensTest extends OverlayTestBase {

    private static void rename(String name) throws Exception {
        Device.tap("header_nickname_setting");
        type("profile_nickname", name);
        Device.tap("profile_save");
        // The save answers later; the header shows the new name only once it has.
        Device.await(() -> name.equals(text("header_nickname")));
    }

    /** Swipes the profile up to the row and taps it; waits for the list it opens. */
    private static void openArticles(String row) throws Exception {
        Device.tap(Device.scrollTo(Device.one("profile_scroll"), row));
        Device.settle();
        // The list loads after the tap; it is read only once it has rows.
        Device.await(() -> !rows("list").isEmpty());
    }

    @Test
    public void cafeUserLogsOutFromTheJoinViewThenJoinsRenamesAndListsWrittenAndCommentedArticles() throws Exception {
        open(false);
        Device.tap("Profile");
        // signed in but not yet a member: the join view, whose link logs out and goes Home
        Device.tap("logout");
        Device.tap("OK");
        assertTrue(shown("banner_list"));
        Device.tap("Profile");
        assertTrue(shown("login"));

        signIn();
        assertEquals("Member", text("header_grade"));
        // In order: posts written, comments written and posts liked.
        assertEquals(Arrays.asList("1", "2", "0"),
                Arrays.asList(text("article_count"), text("written_comment_count"), text("like_article_count")));
        // The profile image loads after the header.
        Device.await(() -> ((ImageView) Device.one("profile_image")).getDrawable() != null);
        rename("Sir Two");

        openArticles("profile_articles_post_layout");
        assertEquals(1, rows("list").size());
        assertTrue(rows("list").get(0).startsWith("Looking for a guild|"));
        Device.tap("tab_comment");
        Device.await(() -> rows("list").size() == 2);
        assertTrue(rows("list").get(0).startsWith("Map guide for beginners|"));
        assertTrue(rows("list").get(1).startsWith("Welcome to the cafe|"));
    }

    @Test
    public void loungeUserSignsInRenamesAndTheLikesTabListsALikedPost() throws Exception {
        open(true);
        Device.tap("Profile");
        assertTrue(shown("Log in to see your profile."));
        signIn();
        assertEquals("Lv7 Adventurer", text("header_visit_count"));
        Device.tap("header_nickname_setting");
        // A name made only of a space is refused as empty.
        type("profile_nickname", " ");
        Device.tap("profile_save");
        assertTrue(shown("Enter a nickname."));
        // Cancel closes the dialog, and rename then opens a new one.
        Device.tap("profile_cancel");
        rename("Sir Two");

        // the user's own post is listed under the new name; the user likes it
        Device.tap("Board");
        Device.tap("articles_menu_all_article");
        Device.await(() -> rows("list").size() == 30);
        // The post's place in the page is not checked, only that its row shows the new name.
        assertTrue(rows("list").stream().anyMatch(row -> row.startsWith("Best team for arena?|Sir Two")));
        Device.tap("Best team for arena?");
        View like = Device.scrollTo(Device.one("list"), "like_count");
        // The count before the tap plus one, so the check does not depend on the post's starting
        // likes.
        String liked = String.valueOf(Integer.parseInt(text("like_count")) + 1);
        Device.tap(like);
        Device.await(() -> liked.equals(text("like_count")));
        Device.back();
        Device.tap("Profile");
        openArticles("profile_articles_like_layout");
        assertEquals(1, rows("list").size());
        assertTrue(rows("list").get(0).startsWith("Best team for arena?|"));
    }

    @Test
    public void loungeWrittenListPulledWhileItsFirstPageLoadsListsEachPostOnce() throws Exception {
        open(true);
        signIn();
        View row = Device.scrollTo(Device.one("profile_scroll"), "profile_articles_post_layout");
        // the lounge answers nothing until the pull, so the first page is still loading under it
        synchronized (LoungeApi.class) {
            Device.tap(row);
            Device.settle();
            Device.pull(Device.one("list"));
        }
        Device.await(() -> !rows("list").isEmpty());
        Device.settle();
        // One row: the first load and the pull together list the post once, not twice.
        assertEquals(1, rows("list").size());
    }
}
