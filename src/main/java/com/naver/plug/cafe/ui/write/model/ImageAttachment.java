/*
 * An image piece of an article, with the pixel size and GIF flag given by the caller.
 */
package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/** An image; the article shows a resized copy, the viewer the original. */
public class ImageAttachment extends Attachment {
    private final int width;
    private final int height;
    private final boolean gif;

    public ImageAttachment(Uri uri, int width, int height, boolean gif) {
        super(uri);
        this.width = width;
        this.height = height;
        this.gif = gif;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isGif() {
        return gif;
    }

    public Uri getArticleImageUri() {
        return gif || uri == null || !"http".equals(uri.getScheme()) ? uri
                : uri.buildUpon().appendQueryParameter("type", "w740").build();
    }

    public Uri getViewerImageUri() {
        return uri;
    }
}
