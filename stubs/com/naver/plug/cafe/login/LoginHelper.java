/*
 * Stand-in for the Naver sign-in the cafe and lounge logins go through: start() signs in at once as
 * the stand-in server's member (id "standin", member no 101: "me" of stubs/standin/cafe.json and of
 * lounge.json) and reports success; logout() forgets the member.
 */
package com.naver.plug.cafe.login;

import android.content.Context;

public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();

    public interface LoginCallback {
        void onLoginResult(boolean loggedIn);
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin(Context context) {
        return !LoginStore.getUserId(context).isEmpty();
    }

    public void logout(Context context) {
        LoginStore.setUserId(context, "");
        LoginStore.setMemberNo(context, 0);
    }

    public Builder builder(Context context, LoginCallback callback) {
        return new Builder(context, callback);
    }

    public static class Builder {
        private final Context context;
        private final LoginCallback callback;

        Builder(Context context, LoginCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder setCancelable(boolean cancelable) {
            return this;
        }

        public void start() {
            LoginStore.setUserId(context, "standin");
            LoginStore.setMemberNo(context, 101);
            if (callback != null) {
                callback.onLoginResult(true);
            }
        }
    }
}
