package com.naver.plug.moot.ui.article;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

/**
 * On failure, it only clears the pending post-translation request, so the user can retry.
 */
final class ArticleErrorListener implements ErrorListener {
    private final ArticleDetailAdapter adapter;

    private ArticleErrorListener(ArticleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public static ErrorListener create(ArticleDetailAdapter adapter) {
        return new ArticleErrorListener(adapter);
    }

    @Override
    public void onError(PlugError error) {
        // Without this line, togglePostTranslation would stay blocked for good after a failed translation.
        adapter.translateRequest = null;
    }
}
