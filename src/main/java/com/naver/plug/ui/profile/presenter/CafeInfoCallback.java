/*
 * Login-result listener for the cafe info view. Bound to one presenter by create, it passes every
 * result, logged in or not, unchanged to ProfileMainPresenter.onCafeInfoResult.
 */
package com.naver.plug.ui.profile.presenter;

import com.naver.plug.cafe.ui.profile.CafeInfoView;

/**
 * Passes the login result of the info view to the presenter.
 */
final class CafeInfoCallback implements CafeInfoView.OnCafeInfoListener {
    private final ProfileMainPresenter presenter;

    private CafeInfoCallback(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static CafeInfoView.OnCafeInfoListener create(ProfileMainPresenter presenter) {
        return new CafeInfoCallback(presenter);
    }

    @Override
    public void onLoginResult(boolean loggedIn) {
        ProfileMainPresenter.onCafeInfoResult(presenter, loggedIn);
    }
}
