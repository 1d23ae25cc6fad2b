package com.naver.plug.ui.media.cafe;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh handler that runs the presenter's full reloadData, including the cafe info check.
 */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MediaListPresenter presenter;

    private RefreshListener(MediaListPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(MediaListPresenter presenter) {
        return new RefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        presenter.reloadData();
    }
}
