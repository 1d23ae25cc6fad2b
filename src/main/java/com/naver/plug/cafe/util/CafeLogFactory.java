/*
 * Wraps android.util.Log with one tag per instance. The varargs overloads build the message with
 * String.format first, so the format string and its arguments must match.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

/**
 * A tagged logger for the plug classes.
 */
public class CafeLogFactory {
    private final String tag;

    private CafeLogFactory(String tag) {
        this.tag = tag;
    }

    public static CafeLogFactory create(String tag) {
        return new CafeLogFactory(tag);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void debug(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public void warn(String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /**
     * The Throwable comes first here, unlike in warn(String, Throwable).
     */
    public void error(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }

    public void error(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
