/*
 * Reports a tapped post snippet to a SnippetHolder callback, with the snippet and callback fixed
 * when the static factory builds the listener.
 */
package com.naver.plug.moot.ui.article.comment;

import android.view.View;

import com.naver.plug.moot.model.Post.Post;

final class SnippetClickListener implements View.OnClickListener {
    private final SnippetHolder.Callback callback;
    private final Post.Content.Snippet snippet;

    @Override
    public void onClick(View v) {
        // A null callback turns the click into a no-op instead of a crash.
        if (callback != null) {
            callback.onSnippetClick(snippet);
        }
    }

    private SnippetClickListener(SnippetHolder.Callback callback, Post.Content.Snippet snippet) {
        this.callback = callback;
        this.snippet = snippet;
    }

    public static View.OnClickListener create(SnippetHolder.Callback callback, Post.Content.Snippet snippet) {
        return new SnippetClickListener(callback, snippet);
    }
}
