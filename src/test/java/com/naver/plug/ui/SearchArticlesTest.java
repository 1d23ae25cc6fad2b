/*
 * Runs searches from the Search tab in cafe mode and in lounge mode. search types the query and
 * taps the button, then results waits until the list has rows or shows its message, so both a hit
 * and an empty answer end the wait. The cafe test then changes the sort and the menu filter, and
 * the lounge test checks which fields a query matches.
 */
package com.naver.plug.ui;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L5: search in both modes, with the sort order and the cafe's menu filter. */
public class SearchArticlesTest extends OverlayTestBase {

    private List<String> search(String query) throws Exception {
        type("search_query", query);
        Device.tap("search_button");
        return results();
    }

    private List<String> results() throws Exception {
        // Without the message branch, an empty result would never meet the wait.
        Device.await(() -> rows("list").size() > 0 || shown("list_message"));
        return rows("list");
    }

    @Test
    public void cafeSearchFindsArticlesSortsAndFiltersByMenu() throws Exception {
        open(false);
        Device.tap("Search");
        List<String> found = search("guide");
        assertEquals(1, found.size());
        assertTrue(found.get(0).startsWith("Map guide for beginners"));

        Device.tap("search_sort");
        Device.tap("Accuracy");
        assertEquals("Accuracy", text("search_sort"));
        assertTrue(results().get(0).startsWith("Map guide for beginners"));

        // the guide is not in the notice menu
        Device.tap("search_menu");
        Device.tap("Notice");
        assertEquals("Notice", text("search_menu"));
        Device.await(() -> shown("list_message"));
        // The expected message is read from the SDK's search_empty resource, so the check does not
        // depend on its wording.
        assertEquals(activity.getString(com.naver.glink.android.sdk.R.string.search_empty), text("list_message"));
    }

    @Test
    public void loungeSearchMatchesTitlesAndTextsOnly() throws Exception {
        open(true);
        Device.tap("Search");
        List<String> found = search("best team");
        assertEquals(1, found.size());
        assertTrue(found.get(0).startsWith("Best team for arena?"));
        // "board" is only in the posts' board numbers, which are no text
        search("board");
        // The lounge shows its empty answer as a single list row, not in list_message, so this
        // waits for that row.
        Device.await(() -> rows("list").equals(Collections.singletonList("No posts match your search.")));
    }
}
