/*
 * ErrorListener whose onError does nothing, so a request given it drops its errors.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class EmptyErrorListener implements ErrorListener {
    /**
     * The listener holds no state, so one shared instance serves every caller.
     */
    private static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    private EmptyErrorListener() {
    }

    public static ErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onError(PlugError error) {
    }
}
