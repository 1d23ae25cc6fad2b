/*
 * Wraps an attachment URI together with the photo content it belongs to; both are given at
 * construction and the content cannot be replaced.
 */
package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.moot.model.Post.Post;

/**
 * A photo content of a lounge post.
 */
public class MootPhoto extends Attachment {
    public final Post.PhotoContent photoObject;

    public MootPhoto(Uri uri, Post.PhotoContent photoObject) {
        super(uri);
        this.photoObject = photoObject;
    }
}
