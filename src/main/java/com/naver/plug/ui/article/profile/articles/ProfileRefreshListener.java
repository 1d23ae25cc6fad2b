/*
 * Links a swipe-to-refresh gesture to the presenter: it clears the list's choice state, then calls
 * refresh, which drops the loaded articles and reloads. The presenter stops the spinner when the
 * request finishes.
 */
package com.naver.plug.ui.article.profile.articles;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileArticlesPresenter presenter;

    private ProfileRefreshListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileArticlesPresenter presenter) {
        return new ProfileRefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.fragmentView.getListView().clearChoices();
        presenter.refresh();
    }
}
