/*
 * Runs when the user pulls the list down: it clears the list's checked items, then asks the
 * presenter for a hard reload that drops the post rows and loads the first page again.
 */
package com.naver.plug.ui.article.profile.articles2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileArticlesPresenter presenter;

    private RefreshListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileArticlesPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.fragment.getListView().clearChoices();
        presenter.refresh();
    }
}
