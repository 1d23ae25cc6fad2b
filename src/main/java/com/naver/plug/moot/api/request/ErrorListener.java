package com.naver.plug.moot.api.request;

import com.naver.plug.core.api.PlugError;

/**
 * Failure callback of a lounge API request.
 */
public interface ErrorListener {
    /**
     * Called only from a request's failure callback, on the main thread.
     */
    void onError(PlugError error);
}
