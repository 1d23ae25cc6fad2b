package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/** An image or video in an article; equal when they point at the same Uri. */
public abstract class Attachment extends Content {
    public final Uri uri;

    protected Attachment(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        // The classes must match exactly, so an image and a video with the same Uri differ. A null
        // uri equals nothing, not even itself.
        return o != null && o.getClass() == getClass() && uri != null && uri.equals(((Attachment) o).uri);
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }
}
