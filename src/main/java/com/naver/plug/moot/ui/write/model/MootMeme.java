/*
 * Wraps an attachment URI together with the meme content it belongs to; both are given at
 * construction and the content cannot be replaced.
 */
package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.moot.model.Post.Post;

/**
 * A meme content of a lounge post.
 */
public class MootMeme extends Attachment {
    public final Post.MemeContent memeContent;

    public MootMeme(Uri uri, Post.MemeContent memeContent) {
        super(uri);
        this.memeContent = memeContent;
    }
}
