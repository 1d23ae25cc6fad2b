/*
 * On a media player error, leaves fullscreen and shows the video error panel with the
 * unable-to-load message. The holder and context are captured when bindVideo installs this
 * listener.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.content.Context;
import android.media.MediaPlayer;

import com.naver.glink.android.sdk.R;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoViewHolder viewer;
    private final Context context;

    private VideoErrorListener(VideoViewHolder viewer, Context context) {
        this.viewer = viewer;
        this.context = context;
    }

    public static MediaPlayer.OnErrorListener create(VideoViewHolder viewer, Context context) {
        return new VideoErrorListener(viewer, context);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        viewer.videoView.setFullscreen(false);
        viewer.showError(context.getString(R.string.unable_load_videos));
        // False reports the error to the player as not handled.
        return false;
    }

}
