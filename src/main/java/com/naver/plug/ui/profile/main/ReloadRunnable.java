/*
 * Deferred reload for postDelayedReload: overlays are removed first so they do not cover the data
 * that refreshData then requests.
 */
package com.naver.plug.ui.profile.main;

final class ReloadRunnable implements Runnable {
    private final ProfileMainPresenter presenter;

    @Override
    public void run() {
        this.presenter.removeOverlays();
        this.presenter.refreshData();
    }

    private ReloadRunnable(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfileMainPresenter presenter) {
        return new ReloadRunnable(presenter);
    }
}
