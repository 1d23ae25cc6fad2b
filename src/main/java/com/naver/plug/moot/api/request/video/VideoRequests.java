package com.naver.plug.moot.api.request.video;

import com.naver.plug.core.api.request.Request;
import com.naver.plug.moot.model.video.VideoUrl;

/**
 * Video host calls of the lounge.
 */
public class VideoRequests {
    private static final String VIDEO_HOST = "http://lounge-video.example";

    /** The sources of a video; key is the play key given by the lounge API. */
    public static Request<VideoUrl> getVideoUrl(String videoId, String key) {
        // A plain Request, not a TranslatePostRequest. It goes to the video host without the
        // X-Lounge-User header and is returned unsent.
        return new Request<>("GET", VIDEO_HOST + "/videos/" + videoId, VideoUrl.class).param("key", key);
    }
}
