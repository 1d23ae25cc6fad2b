package com.naver.plug.ui;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.ui.search.SearchArticlesFragmentView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L5: search in both modes, with the sort order and the cafe's menu filter. */
public class SearchArticlesTest extends ScreensTestBase {

    private static List<String> search(SearchArticlesFragmentView view, String query) throws Exception {
        ((EditText) view.findViewById(R.id.search_query)).setText(query);
        view.findViewById(R.id.search_button).performClick();
        return awaitResults(view);
    }

    private static List<String> awaitResults(SearchArticlesFragmentView view) throws Exception {
        ListView list = view.getListView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                || view.findViewById(R.id.list_message).isShown());
        return rows(list);
    }

    @Test
    public void cafeSearchFindsArticlesSortsAndFiltersByMenu() throws Exception {
        open(false);
        SearchArticlesFragmentView view = tab(Tab.Type.SEARCH);
        List<String> found = search(view, "guide");
        assertEquals(1, found.size());
        assertTrue(found.get(0).contains("Map guide for beginners"));

        // Sort: the dialog's second item searches again by accuracy.
        view.findViewById(R.id.search_sort).performClick();
        idle();
        tapText(PlugFragmentManager.getInstance().findByTag("plug.sdk.search.sort"), "Accuracy");
        assertEquals("Accuracy", ((TextView) view.findViewById(R.id.search_sort)).getText().toString());
        assertTrue(awaitResults(view).get(0).contains("Map guide for beginners"));

        // Menu filter: the guide is not in the notice menu.
        view.findViewById(R.id.search_menu).performClick();
        await(() -> PlugFragmentManager.getInstance().getFragmentTags().size() > 0 && find("Notice"));
        tapText(activity.getWindow().getDecorView(), "Notice");
        await(() -> view.findViewById(R.id.list_message).isShown());
        assertEquals("Notice", ((TextView) view.findViewById(R.id.search_menu)).getText().toString());
        assertEquals(activity.getString(R.string.search_empty), ((TextView) view.findViewById(R.id.list_message)).getText().toString());
    }

    private boolean find(String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void loungeSearchFindsPosts() throws Exception {
        open(true);
        SearchArticlesFragmentView view = tab(Tab.Type.SEARCH);
        List<String> found = search(view, "best team");
        assertEquals(1, found.size());
        assertTrue(found.get(0).contains("Best team for arena?"));
    }
}
