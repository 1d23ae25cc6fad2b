package com.naver.plug.moot.ui.board;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

/**
 * Reports a failed search with a null response, which also frees the adapter for the next request.
 */
final class SearchErrorListener implements ErrorListener {
    private final BoardArticlesAdapter adapter;

    /**
     * Built only through create().
     */
    private SearchErrorListener(BoardArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(PlugError error) {
        adapter.dispatchResult(null, error);
    }

    public static ErrorListener create(BoardArticlesAdapter adapter) {
        return new SearchErrorListener(adapter);
    }
}
