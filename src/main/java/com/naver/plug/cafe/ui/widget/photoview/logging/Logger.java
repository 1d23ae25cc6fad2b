/*
 * Declares the logging calls made at five levels, each with and without a Throwable. Each returns
 * an int, as android.util.Log does, so an implementation can forward every call to it directly.
 */
package com.naver.plug.cafe.ui.widget.photoview.logging;

/**
 * Log calls of the photo view code, each returning what android.util.Log returns.
 */
public interface Logger {
    int verbose(String tag, String message);

    int debug(String tag, String message);

    int info(String tag, String message);

    int warn(String tag, String message);

    int error(String tag, String message);

    int verbose(String tag, String message, Throwable t);

    int debug(String tag, String message, Throwable t);

    int info(String tag, String message, Throwable t);

    int warn(String tag, String message, Throwable t);

    int error(String tag, String message, Throwable t);
}
