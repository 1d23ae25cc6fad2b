package com.naver.plug.moot.login;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.login.LoginStore;

/**
 * The signed-in lounge user; the lounge shares the SDK's one login.
 */
public class MootLoginManager {

    /** The signed-in user's number, 0 when nobody is signed in. */
    public static long getUserNo() {
        // Read from the login store on every call. Nothing is cached here.
        return LoginStore.getMemberNo(ResourceUtils.getContext());
    }
}
