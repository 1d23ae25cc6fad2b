/*
 * Error listener that does nothing, shared as one instance, for requests whose failures should
 * leave the screen unchanged.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class IgnoreErrorCallback implements ErrorListener {
    private static final IgnoreErrorCallback INSTANCE = new IgnoreErrorCallback();

    @Override
    public void onError(PlugError error) {
    }

    private IgnoreErrorCallback() {
    }

    public static ErrorListener getInstance() {
        return INSTANCE;
    }
}
