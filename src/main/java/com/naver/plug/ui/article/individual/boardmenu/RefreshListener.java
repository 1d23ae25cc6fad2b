/*
 * Handles pull-to-refresh by reloading the current board straight through the adapter, without the
 * request and header hiding that loadBoards performs.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ArticlesBoardMenuPresenter presenter;

    private RefreshListener(ArticlesBoardMenuPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ArticlesBoardMenuPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        // Clears any stale selection. PostsResponseListener turns the spinner off when the reload
        // finishes.
        presenter.fragmentView.getListView().clearChoices();
        presenter.boardAdapter.changeBoard(presenter.menuId);
    }
}
