package com.naver.plug.core.api.request;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

/** Callbacks of a Request, on the main thread; onFinally comes last with the one of the two that is set. */
public abstract class RequestListener<T extends Response> {
    /**
     * All three callbacks are empty, so a subclass overrides only the ones it needs.
     */
    public void onSuccess(T response) {
    }

    public void onFailure(PlugError error) {
    }

    /**
     * Runs after onSuccess or onFailure, so one of its two arguments is null.
     */
    public void onFinally(T response, PlugError error) {
    }
}
