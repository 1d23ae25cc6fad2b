/*
 * Wraps an attachment URI together with the giphy content it belongs to; both are given at
 * construction and the content cannot be replaced.
 */
package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.moot.model.Post.Post;

/**
 * A GIF (giphy) content of a lounge post.
 */
public class MootGiphy extends Attachment {
    public final Post.GiphyContent giphyContent;

    public MootGiphy(Uri uri, Post.GiphyContent giphyContent) {
        super(uri);
        this.giphyContent = giphyContent;
    }
}
