package com.naver.plug.moot.ui.write.model;

import com.naver.plug.cafe.ui.write.model.Content;
import com.naver.plug.moot.model.Post.Post;

/**
 * A link preview (snippet) content of a lounge post.
 */
public class MootSnippet extends Content {
    /**
     * Final and set only in the constructor.
     */
    private final Post.Content.Snippet snippet;

    public MootSnippet(Post.Content.Snippet snippet) {
        this.snippet = snippet;
    }

    public Post.Content.Snippet getSnippet() {
        return snippet;
    }
}
