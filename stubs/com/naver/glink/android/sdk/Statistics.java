/*
 * Stand-in for the SDK usage statistics: there is no statistics server here, so each code is
 * only logged.
 */
package com.naver.glink.android.sdk;

import android.util.Log;

public class Statistics {
    public static void sendRequest(String code) {
        Log.d("Statistics", code);
    }
}
