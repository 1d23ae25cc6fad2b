package com.naver.plug.ui.search.a;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;

/**
 * Forwards article-load results (index, response, error) to the presenter's handler.
 */
final class SearchLoadListener implements ArticlesAdapter.OnLoadListener {
    private final CafeSearchPresenter presenter;

    private SearchLoadListener(CafeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Factory keeps the constructor private, so every instance is bound to one presenter.
     */
    public static ArticlesAdapter.OnLoadListener create(CafeSearchPresenter presenter) {
        return new SearchLoadListener(presenter);
    }

    @Override
    public void onLoad(int i, Responses.MenuArticles response, PlugError error) {
        // The index is the loaded page; the presenter shows the empty message only when page 1 has
        // no articles.
        CafeSearchPresenter.onArticlesLoaded(this.presenter, i, response, error);
    }
}
