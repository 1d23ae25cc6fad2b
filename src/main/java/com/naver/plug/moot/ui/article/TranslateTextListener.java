/*
 * Receives the translation of one comment's text, hides the progress shown by toggleTranslation,
 * stores the text in that comment's TranslationState and redraws the list.
 */
package com.naver.plug.moot.ui.article;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class TranslateTextListener implements Response.Listener<MootResponses.MootTranslateText> {
    private final ArticleDetailAdapter adapter;
    /**
     * The same object held by the comment's ListItem, so the result reaches the row even if its
     * position has changed.
     */
    private final ArticleDetailAdapter.TranslationState commentState;

    private TranslateTextListener(ArticleDetailAdapter adapter, ArticleDetailAdapter.TranslationState state) {
        this.adapter = adapter;
        this.commentState = state;
    }

    public static Response.Listener create(ArticleDetailAdapter adapter, ArticleDetailAdapter.TranslationState state) {
        return new TranslateTextListener(adapter, state);
    }

    @Override
    public void onResponse(MootResponses.MootTranslateText res) {
        adapter.hideProgress();

        commentState.translated = true;
        // A null result is stored as an empty string, so the next toggle fetches again instead of
        // flipping.
        commentState.translatedText = res.data == null ? "" : res.data;
        adapter.notifyDataSetChanged();
    }
}
