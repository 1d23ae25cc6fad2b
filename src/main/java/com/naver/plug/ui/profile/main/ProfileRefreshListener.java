/*
 * Bridges the swipe gesture to the presenter: each pull re-requests the lounge user through
 * refreshData, leaving any overlay in place, unlike ReloadRunnable, which removes overlays first.
 */
package com.naver.plug.ui.profile.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileMainPresenter presenter;

    private ProfileRefreshListener(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ProfileMainPresenter presenter) {
        return new ProfileRefreshListener(presenter);
    }

    @Override
    public void onRefresh() {
        this.presenter.refreshData();
    }
}
