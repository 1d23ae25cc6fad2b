package com.naver.plug.cafe.ui.write.model;

import android.net.Uri;

/** A video: vid on the cafe video host once uploaded; videoUri is its logo (thumbnail) image. */
public class VideoAttachment extends Attachment {
    public final String vid;
    public final Uri videoUri;

    public VideoAttachment(Uri uri, String vid, Uri videoUri) {
        super(uri);
        this.vid = vid;
        this.videoUri = videoUri;
    }

    /**
     * The logo image as a string, or null when there is none.
     */
    public String getArticlelogoImage() {
        return videoUri == null ? null : videoUri.toString();
    }
}
