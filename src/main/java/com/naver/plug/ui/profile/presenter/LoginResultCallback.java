package com.naver.plug.ui.profile.presenter;

import com.naver.plug.cafe.login.LoginHelper;

/**
 * Passes the result of the login started by the membership check back to it.
 */
final class LoginResultCallback implements LoginHelper.LoginCallback {
    private final MembershipRequestListener listener;

    private LoginResultCallback(MembershipRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Built only through this factory; every login result, true or false, goes to the one listener
     * given here.
     */
    public static LoginHelper.LoginCallback create(MembershipRequestListener listener) {
        return new LoginResultCallback(listener);
    }

    @Override
    public void onLoginResult(boolean loggedIn) {
        MembershipRequestListener.onLoginResult(listener, loggedIn);
    }
}
