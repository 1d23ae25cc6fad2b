package com.naver.plug.moot.ui.video;

import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.ui.media.MediaViewer;

/**
 * Plays a video of a post in the media viewer; key is the video's cover image URL.
 */
public class VideoPlayer {

    /**
     * Uses the same viewer entry as photos; key must match the video's cover URL.
     */
    public static void play(ArticleViewData article, String key) {
        MediaViewer.showPostMedia(article, key);
    }
}
