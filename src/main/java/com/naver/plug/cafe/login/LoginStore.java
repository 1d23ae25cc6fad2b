/*
 * Stores the signed-in member's id and number in one private SharedPreferences file that every
 * accessor opens through prefs. Setters use apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.naver.plug.cafe.login;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in member, kept in the SDK's preferences; "" / 0 when nobody is signed in. */
public class LoginStore {
    private static final String PREFS = "plug.login";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("userId", "");
    }

    public static void setUserId(Context context, String userId) {
        // Each setter opens its own editor, so storing both id and number takes two separate
        // writes.
        prefs(context).edit().putString("userId", userId).apply();
    }

    public static int getMemberNo(Context context) {
        return prefs(context).getInt("memberNo", 0);
    }

    public static void setMemberNo(Context context, int memberNo) {
        prefs(context).edit().putInt("memberNo", memberNo).apply();
    }
}
