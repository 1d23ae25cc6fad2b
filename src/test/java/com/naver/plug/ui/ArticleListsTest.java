package com.naver.plug.ui;

import android.view.View;
import android.widget.ListView;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L1-L4: the lounge feed, the cafe board list, one board's list and the board picker in both modes, the popular screen. */
public class ArticleListsTest extends OverlayTestBase {

    private static List<String> texts(String id) throws Exception {
        List<String> texts = new ArrayList<>();
        for (View view : Device.find(id)) {
            texts.addAll(Device.texts(view));
        }
        return texts;
    }

    /** Whether the topmost list shows its loading row at its end. */
    private static boolean loading() throws Exception {
        // The loading row is the list's only footer, so a count of 1 means it is shown.
        return ((ListView) Device.one("list")).getFooterViewsCount() == 1;
    }

    /** The texts of the items dialog shown. */
    private static List<String> dialog() {
        // The items dialog is found by its fragment tag.
        return Device.texts(PlugFragmentManager.getInstance().findByTag("plug.sdk.items_dialog"));
    }

    @Test
    public void loungeFeedShowsTheLoungesPopularPostsItsMenuAndPages() throws Exception {
        open(true);
        Device.tap("Board");
        // the strip: the lounge's popular posts, the most read first; the first opens its post
        assertEquals(Arrays.asList("Welcome to the lounge", "Winter event", "Best team for arena?"),
                texts("popular_title_text").subList(0, 3));
        // Cell 1 is the strip's second entry, which is "Winter event".
        Device.tap(Device.find("popular_layout").get(1));
        Device.settle();
        assertEquals("Winter event", text("subject"));
        Device.back();

        // the notice board first; "All" lists every board's posts, newest first, a page at a time
        assertEquals(1, rows("list").size());
        Device.tap("articles_menu_all_article");
        // A page of "All" holds 30 rows.
        Device.await(() -> rows("list").size() == 30);
        assertTrue(rows("list").get(0).startsWith("Best team for arena?"));
        // at the list's end a loading row shows until the next page is there
        Device.scroll(Device.one("list"));
        assertTrue(loading());
        // The next page adds 4 rows, making 34; row 33 is the oldest post.
        Device.await(() -> rows("list").size() == 34 && !loading());
        assertTrue(rows("list").get(33).startsWith("Free talk 1|"));
    }

    @Test
    public void popularStripEndsWithMoreWhichOpensThePopularScreen() throws Exception {
        open(true);
        Device.tap("Board");
        // "More" is tapped only after the strip has been scrolled to its end.
        Device.scroll(Device.one("popular_list"));
        Device.tap("More");
        // The popular screen lists five posts.
        Device.await(() -> shown("Popular") && rows("list").size() == 5);
        assertTrue(rows("list").get(0).startsWith("Welcome to the lounge"));
    }

    @Test
    public void cafeBoardListRefreshesPagesAndOpensAnArticle() throws Exception {
        open(false);
        Device.tap("Board");
        // A cafe page holds 20 rows, newest first.
        Device.await(() -> rows("list").size() == 20);
        assertEquals("All posts", text("menu_name"));
        assertTrue(rows("list").get(0).startsWith("Free talk 20"));

        // This post is written through the API and not through the screen, so the list shows it
        // only after the pull.
        ArticleRequests.write(3, "Raid night signup", "[]").executeSync();
        Device.pull(Device.one("list"));
        Device.await(() -> rows("list").get(0).startsWith("Raid night signup"));
        Device.scroll(Device.one("list"));
        assertTrue(loading());
        // The second page brings the list to 25 rows, and the oldest post, "Welcome to the cafe",
        // is last.
        Device.await(() -> rows("list").size() == 25 && !loading());
        assertTrue(rows("list").get(24).startsWith("Welcome to the cafe"));

        // The last title opens its article in a web view.
        Device.tap(Device.find("title").get(Device.find("title").size() - 1));
        Device.settle();
        assertTrue(shown("web_view"));
    }

    @Test
    public void oneBoardListsOnlyThatBoardAndItsTitlePicksAnotherInBothModes() throws Exception {
        open(false);
        Device.tap("Board");
        Device.tap("Boards ▾");
        Device.tap("Free Board");
        Device.await(() -> "Free Board".equals(text("menu_name")) && rows("list").size() == 20);
        Device.tap("menu_name");
        Device.tap("Tips");
        Device.await(() -> "Tips".equals(text("menu_name")) && rows("list").size() == 1);
        assertTrue(rows("list").get(0).startsWith("Map guide for beginners"));
        // a post written from it goes to the board picked
        Device.tap("article_write");
        // The write screen opens with the board already set to Tips.
        assertEquals("Tips", text("menu_name"));
        // The overlay is closed so it can be opened again in lounge mode.
        closeOverlay();

        open(true);
        Device.tap("Board");
        Device.tap("Boards ▾");
        // The lounge picker lists its own boards, after the two "All" entries.
        assertEquals(Arrays.asList("All boards", "All posts", "Notice", "Events", "Tips", "Free talk"), dialog());
        Device.tap("Free talk");
        Device.await(() -> rows("list").size() == 30);
        assertTrue(rows("list").get(0).startsWith("Best team for arena?"));
        // the board's title lists the lounge's boards, not the cafe's menus, the one picked before first
        Device.tap("menu_name");
        // "Free talk" is listed twice: once under "Recent boards" and once in its usual place.
        assertEquals(Arrays.asList("Recent boards", "Free talk", "All boards", "All posts", "Notice", "Events", "Tips",
                "Free talk"), dialog());
        Device.tap("Events");
        Device.await(() -> "Events".equals(text("menu_name")) && rows("list").size() == 1);
        assertTrue(rows("list").get(0).startsWith("Winter event"));
    }
}
