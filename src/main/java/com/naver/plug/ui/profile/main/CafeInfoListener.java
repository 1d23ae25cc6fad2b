package com.naver.plug.ui.profile.main;

import com.naver.plug.cafe.ui.profile.CafeInfoView;

/**
 * After a login from the info view, the profile reloads; without one the logged-out state stays.
 */
final class CafeInfoListener implements CafeInfoView.OnCafeInfoListener {
    private final ProfileMainPresenter presenter;

    private CafeInfoListener(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static CafeInfoView.OnCafeInfoListener create(ProfileMainPresenter presenter) {
        return new CafeInfoListener(presenter);
    }

    @Override
    public void onLoginResult(boolean loggedIn) {
        // The reload is posted, so it runs later and not inside this callback.
        if (loggedIn) {
            ProfileMainPresenter.postDelayedReload(presenter);
        } else {
            ProfileMainPresenter.showLoggedOutState(presenter);
        }
    }
}
