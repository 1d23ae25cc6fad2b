/*
 * Reacts to a playback error on a video page by leaving fullscreen and showing the localized
 * load-failure message in the page's error view.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.content.Context;
import android.media.MediaPlayer;

import com.naver.glink.android.sdk.R;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    private final VideoPageView videoPageView;
    private final Context context;

    private ErrorListener(VideoPageView videoPageView, Context context) {
        this.videoPageView = videoPageView;
        this.context = context;
    }

    public static MediaPlayer.OnErrorListener create(VideoPageView videoPageView, Context context) {
        return new ErrorListener(videoPageView, context);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        videoPageView.videoView.setFullscreen(false);
        videoPageView.showError(context.getString(R.string.unable_load_videos));
        // Under the MediaPlayer.OnErrorListener contract, returning false reports the error as not
        // handled.
        return false;
    }
}
