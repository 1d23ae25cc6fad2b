package com.naver.plug.ui.article.main;

import android.view.View;
import android.widget.ListView;

import com.naver.plug.cafe.ui.articles.ArticlesAdapter;

/**
 * What the main article list screen calls on its presenter, in cafe and lounge mode alike.
 */
public interface ArticlesMainLifecycle {
    void initView();

    void onResume();

    void onPause();

    /** The tab was selected again while this screen is shown. */
    void onFocus();

    /**
     * Loads the community info; in cafe mode the articles load only after it succeeds.
     */
    void loadCommunityInfo();

    void onListItemClick(ListView listView, View view, int position, long id);

    void onArticleOccur(ArticlesAdapter.ArticleOccurListener occurListener);
}
