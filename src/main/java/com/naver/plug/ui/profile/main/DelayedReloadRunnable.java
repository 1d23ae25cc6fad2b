package com.naver.plug.ui.profile.main;

import android.view.View;

import com.naver.plug.cafe.login.LoginHelper;

/**
 * The retried reload of the own profile: while nobody is signed in the login view shows, and
 * reload() checks the stored id again.
 */
final class DelayedReloadRunnable implements Runnable {
    private final ProfileMainPresenter presenter;

    private DelayedReloadRunnable(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ProfileMainPresenter presenter) {
        return new DelayedReloadRunnable(presenter);
    }

    @Override
    public void run() {
        // When nobody is signed in, the loading and the list are hidden and the info view with its
        // login is added before the reload.
        if (!LoginHelper.getInstance().isLogin(presenter.fragmentView.getContext())) {
            presenter.fragmentView.hideLoading();
            presenter.swipeRefresh.setVisibility(View.GONE);
            presenter.addCafeInfoView();
        }
        // Runs in both cases, so the stored id is checked again.
        presenter.reload();
    }
}
