/*
 * Shows the popular strip only when the load returned at least one article. A null response, as on
 * error, or an empty list hides the strip, so no empty header row is left showing.
 */
package com.naver.plug.ui.article.main.lounge;

import android.view.View;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.core.api.PlugError;

final class PopularLoadCallback implements PopularArticlesAdapter.PopularArticlesCallback {
    private final ArticlesMainPresenter presenter;

    private PopularLoadCallback(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static PopularArticlesAdapter.PopularArticlesCallback create(ArticlesMainPresenter presenter) {
        return new PopularLoadCallback(presenter);
    }

    @Override
    public void onLoaded(Responses.ArticleListResponse response, PlugError error) {
        if (response != null && !response.articles.isEmpty()) {
            presenter.popularList.setVisibility(View.VISIBLE);
        } else {
            presenter.popularList.setVisibility(View.GONE);
        }
    }
}
