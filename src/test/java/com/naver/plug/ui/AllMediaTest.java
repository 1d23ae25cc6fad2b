package com.naver.plug.ui;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.media.tabs.MediaTabFragmentView;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** M1: the all-media grid, its paging, and a tap opening the viewer, in both modes. */
public class AllMediaTest extends ScreensTestBase {

    private AllMediaFragmentView photos() throws Exception {
        MediaTabFragmentView media = tab(Tab.Type.ALL_MEDIA);
        return (AllMediaFragmentView) ((ViewGroup) media.findViewById(R.id.media_container)).getChildAt(0);
    }

    /** Rows are drawn as the list would, so the data source sees which items are wanted. */
    private static int rowsShown(AllMediaFragmentView grid) {
        ListView list = grid.getListView();
        ListAdapter adapter = grid.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getView(i, null, list);
        }
        return adapter.getCount();
    }

    private static void tapFirstThumbnail(AllMediaFragmentView grid) {
        ViewGroup row = (ViewGroup) grid.getListAdapter().getView(0, null, grid.getListView());
        row.getChildAt(0).performClick();
        idle();
    }

    @Test
    public void cafePhotoGridLoadsTheNextPageAndOpensTheViewer() throws Exception {
        StringBuilder images = new StringBuilder("[");
        for (int i = 0; i < 25; i++) {
            images.append(i > 0 ? "," : "").append("{\"type\":\"image\",\"url\":\"http://cafe.example/cafe/files/map.png\"}");
        }
        open(false);
        ArticleRequests.write(3, "Screenshots", images.append("]").toString()).executeSync();

        AllMediaFragmentView grid = photos();
        await(() -> grid.getListAdapter().getCount() > 0);
        // The first page holds 20 photos, two per row; drawing its last rows asks for the rest.
        assertTrue(rowsShown(grid) == 10);
        await(() -> rowsShown(grid) > 10);

        tapFirstThumbnail(grid);
        assertNotNull(PlugFragmentManager.getInstance().findByTag("com.naver.glink.image-viewer"));
    }

    @Test
    public void loungePhotoGridOpensTheViewer() throws Exception {
        open(true);
        AllMediaFragmentView grid = photos();
        await(() -> grid.getListAdapter().getCount() > 0);

        tapFirstThumbnail(grid);
        assertNotNull(PlugFragmentManager.getInstance().findByTag("com.naver.glink.image-viewer"));
    }
}
