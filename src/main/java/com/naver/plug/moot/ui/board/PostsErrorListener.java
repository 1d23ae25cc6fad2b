/*
 * Reports a failed board post load through dispatchResult with a null response.
 */
package com.naver.plug.moot.ui.board;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class PostsErrorListener implements ErrorListener {
    private final BoardArticlesAdapter adapter;

    private PostsErrorListener(BoardArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(PlugError error) {
        // Rows and the reloading flag stay as they were, so a later successful load still clears
        // the list first.
        adapter.dispatchResult(null, error);
    }

    public static ErrorListener create(BoardArticlesAdapter adapter) {
        return new PostsErrorListener(adapter);
    }
}
