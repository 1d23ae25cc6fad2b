/*
 * Reacts to one finished page load from the articles adapter on behalf of the individual board
 * presenter. On error it only shows the error. Otherwise it hides progress, reveals the list, and
 * stops the swipe spinner. For page 1 it also fills in and reveals the header that the presenter's
 * loadBoards hid.
 */
package com.naver.plug.ui.article.individual.presenter;

import android.view.View;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;

final class BoardLoadCallback implements ArticlesAdapter.OnLoadListener {
    public static ArticlesAdapter.OnLoadListener create(IndividualArticlesBoardPresenterImpl presenter) {
        return new BoardLoadCallback(presenter);
    }

    private final IndividualArticlesBoardPresenterImpl presenter;

    private BoardLoadCallback(IndividualArticlesBoardPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoad(int page, Responses.MenuArticles result, PlugError error) {
        // The early return leaves the header, the list and the refresh spinner in whatever state
        // they were in.
        if (error != null) {
            presenter.boardView.showError(error);
            return;
        }
        presenter.boardView.hideProgress();
        // Only the first page carries the header's menu name, so later pages leave the header
        // alone.
        if (page == 1) {
            presenter.bindMenuName(presenter.headerView, result);
            presenter.headerView.setVisibility(View.VISIBLE);
        }
        presenter.boardView.getListView().setVisibility(View.VISIBLE);
        presenter.refreshLayout.setRefreshing(false);
    }
}
