/*
 * Handles a swipe-to-refresh gesture on the individual board by clearing the list selection and
 * asking the presenter's adapter to reload the current menu's articles. It reads the presenter's
 * package-private fields directly.
 */
package com.naver.plug.ui.article.individual.presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class BoardRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public static SwipeRefreshLayout.OnRefreshListener create(IndividualArticlesBoardPresenterImpl presenter) {
        return new BoardRefreshListener(presenter);
    }

    private final IndividualArticlesBoardPresenterImpl presenter;

    private BoardRefreshListener(IndividualArticlesBoardPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        presenter.boardView.getListView().clearChoices();
        // Unlike loadBoards, this does not hide the header or list first, and it passes false
        // rather than true. The finished load then comes back through BoardLoadCallback.
        presenter.adapter.loadArticles(presenter.menuId, false);
    }
}
