package com.naver.plug.moot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;

import org.junit.Test;

import standin.LoungeApi;

/** A3 (lounge): the author deletes a post from its menu and the board list drops it; another user's post offers no delete. */
public class LoungeDeleteTest extends OverlayTestBase {

    /** Taps the "..." of the post's header, the first in its list. */
    private static void openPostMenu() throws Exception {
        // Scrolls the post list until a "..." shows, then taps it.
        Device.tap(Device.scrollTo(Device.one("list"), "more_actions"));
        Device.settle();
    }

    @Test
    public void onlyTheAuthorDeletesAPostAndTheBoardListDropsIt() throws Exception {
        open(true);
        signIn();
        Device.tap("Board");
        Device.tap("Welcome to the lounge");
        openPostMenu();
        assertTrue(shown("Open in the lounge app"));
        // The welcome post belongs to another user, so its menu has no Delete.
        assertFalse(shown("Delete"));
        // The first back closes the menu, the second the post.
        Device.back();
        Device.back();

        Device.tap("articles_menu_all_article");
        // Waits for the all-articles list to load with the signed-in user's post first.
        Device.await(() -> rows("list").get(0).startsWith("Best team for arena?"));
        Device.tap("Best team for arena?");
        openPostMenu();
        Device.tap("Delete");
        Device.tap("OK");
        // Waits for both the server's removal of post 3 and the menu's closing.
        Device.await(() -> LoungeApi.post(3) == null && !shown("more_actions"));
        // The list then leads with the next post.
        Device.await(() -> rows("list").get(0).startsWith("Winter event"));
        assertFalse(String.join("\n", rows("list")).contains("Best team for arena?"));
    }
}
