package com.naver.plug.moot.ui.write.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.VideoAttachment;

/**
 * A video content of a lounge post; videoUri is its cover image, which also keys its playback.
 */
public class MootVideo extends VideoAttachment {

    public MootVideo(Uri thumbnailUri) {
        // The cover URI fills both URI arguments; the middle one is null.
        super(thumbnailUri, null, thumbnailUri);
    }
}
