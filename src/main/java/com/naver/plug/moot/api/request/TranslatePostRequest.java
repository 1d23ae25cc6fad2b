/*
 * Lounge API request that prefixes BASE_URL to its path and adds the current user's number as a
 * header on each execute. send adapts the SDK's RequestListener to a Volley Listener and an
 * ErrorListener, starts the request with the SDK context and returns the request itself.
 */
package com.naver.plug.moot.api.request;

import android.content.Context;

import com.android.volley.Response.Listener;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.login.MootLoginManager;

/**
 * A lounge API request whose answer goes to a listener pair; cancel() drops the answer.
 */
public class TranslatePostRequest<T extends Response> extends Request<T> {

    TranslatePostRequest(String method, String path, Class<T> responseType) {
        super(method, MootRequests.BASE_URL + path, responseType);
    }

    /** Sends the signed-in user along, as read when the call starts. */
    @Override
    public void execute(Context context, RequestListener<T> listener) {
        // String.valueOf turns the long into text, so user number 42 is sent as 42.
        header("X-Lounge-User", String.valueOf(MootLoginManager.getUserNo()));
        super.execute(context, listener);
    }

    TranslatePostRequest<T> send(final Listener<T> listener, final ErrorListener errorListener) {
        // Either listener may be null, and then that outcome is dropped; onFinally keeps its empty
        // default.
        execute(ResourceUtils.getContext(), new RequestListener<T>() {
            @Override
            public void onSuccess(T response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                if (errorListener != null) {
                    errorListener.onError(error);
                }
            }
        });
        return this;
    }
}
