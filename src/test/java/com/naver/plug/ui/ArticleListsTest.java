package com.naver.plug.ui;

import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.ui.article.ListFragmentView;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** L1-L4: the lounge feed, the cafe board list, one board's list and the popular articles. */
public class ArticleListsTest extends ScreensTestBase {

    private static List<String> awaitRows(ListFragmentView view, int count) throws Exception {
        ListView list = view.getListView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == count);
        return rows(list);
    }

    private static void tapRow(ListFragmentView view, int row) {
        ListView list = view.getListView();
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    @Test
    public void loungeFeedShowsNoticeBoardThenAllPostsAndOpensAPost() throws Exception {
        open(true);
        ListFragmentView feed = tab(Tab.Type.NOTICE);
        List<String> notice = awaitRows(feed, 1);
        assertTrue(notice.get(0).contains("Welcome to the lounge"));

        // The menu filter: "All" shows every board's posts, newest first.
        ((RadioGroup) feed.findViewById(R.id.articles_menu_radio_group)).check(R.id.articles_menu_all_article);
        List<String> all = awaitRows(feed, 3);
        assertTrue(all.get(0).contains("Best team for arena?"));

        tapRow(feed, 0);
        assertTrue(child("plug.sdk.child.article") instanceof MootArticleDetailFragmentView);
    }

    @Test
    public void cafeBoardListShowsEveryMenuAndOpensAnArticle() throws Exception {
        open(false);
        ListFragmentView board = tab(Tab.Type.NOTICE);
        List<String> rows = awaitRows(board, 20);
        assertTrue(rows.get(0).contains("Free talk 20"));
        assertTrue(rows.get(19).contains("Free talk 1"));

        tapRow(board, 0);
        assertTrue(child("plug.sdk.child.article") instanceof CafeWebViewArticleDetailFragmentView);
    }

    @Test
    public void oneBoardListShowsOnlyThatBoardInBothModes() throws Exception {
        open(false);
        TabNavigator.showArticles(3, true, false);
        ListFragmentView cafeBoard = child("plug.sdk.child.articles");
        assertTrue(awaitRows(cafeBoard, 20).get(0).contains("Free talk 20"));
        assertEquals("Free Board", ((TextView) cafeBoard.findViewById(R.id.menu_name)).getText().toString());

        open(true);
        TabNavigator.showArticles(4, true, false);
        ListFragmentView loungeBoard = child("plug.sdk.child.articles");
        assertTrue(awaitRows(loungeBoard, 1).get(0).contains("Best team for arena?"));
    }

    @Test
    public void popularArticlesOpenTheirArticle() throws Exception {
        open(false);
        TabNavigator.showPopularArticles(false);
        ListFragmentView popular = child("plug.sdk.child.articles");
        ListView list = popular.getListView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(Arrays.asList("Welcome to the cafe", "Winter event starts", "Map guide for beginners",
                "Looking for a guild").contains(texts(list.getAdapter().getView(0, null, list)).get(0)));

        tapRow(popular, 0);
        assertTrue(child("plug.sdk.child.article") instanceof CafeWebViewArticleDetailFragmentView);
    }
}
