/*
 * Once the player is prepared, turns the control toggling back on; bindVideo turns it off before
 * each load.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoViewHolder viewer;

    private VideoPreparedListener(VideoViewHolder viewer) {
        this.viewer = viewer;
    }

    public static MediaPlayer.OnPreparedListener create(VideoViewHolder viewer) {
        return new VideoPreparedListener(viewer);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        viewer.videoView.setControlsToggleEnabled(true);
    }
}
