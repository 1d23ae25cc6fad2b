package com.naver.plug.moot.ui.article;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * Handles a successful post translation. It frees the adapter for the next togglePostTranslation call.
 */
final class TranslatePostListener implements Response.Listener<MootResponses.MootTranslatePost> {
    private final ArticleDetailAdapter adapter;

    private TranslatePostListener(ArticleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public static Response.Listener create(ArticleDetailAdapter adapter) {
        return new TranslatePostListener(adapter);
    }

    @Override
    public void onResponse(MootResponses.MootTranslatePost res) {
        // Cleared first, so togglePostTranslation can run again even if applying the result fails.
        adapter.translateRequest = null;

        adapter.article.setTranslation(res);
        // Shows the translated contents right after translating.
        adapter.article.applyTranslation(adapter.items, true);

        adapter.notifyDataSetChanged();
    }
}
