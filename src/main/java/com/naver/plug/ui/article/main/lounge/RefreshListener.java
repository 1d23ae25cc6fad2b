/*
 * A pull-to-refresh reloads the community info, which in turn reloads the board. The spinner is
 * stopped later, in BoardPostsCallback.
 */
package com.naver.plug.ui.article.main.lounge;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ArticlesMainPresenter presenter;

    private RefreshListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ArticlesMainPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.loadCommunityInfo();
    }
}
