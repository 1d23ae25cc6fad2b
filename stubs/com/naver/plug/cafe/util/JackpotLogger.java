/*
 * Stand-in for the analytics sender: there is no analytics server here, so events are only
 * logged with their values.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;

import java.util.Arrays;

public class JackpotLogger {
    public static void log(JackpotEvent event, int... values) {
        Log.d("Jackpot", event.getClass().getSimpleName() + "." + event.name() + " " + Arrays.toString(values));
    }
}
