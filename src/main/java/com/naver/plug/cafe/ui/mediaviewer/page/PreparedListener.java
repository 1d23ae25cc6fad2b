/*
 * Enables control toggling on the video view once the player is prepared. VideoPageView.bind
 * disables it, so controls cannot be toggled before this point.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final VideoPageView videoPageView;

    private PreparedListener(VideoPageView videoPageView) {
        this.videoPageView = videoPageView;
    }

    public static MediaPlayer.OnPreparedListener create(VideoPageView videoPageView) {
        return new PreparedListener(videoPageView);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoPageView.videoView.setControlsToggleEnabled(true);
    }
}
