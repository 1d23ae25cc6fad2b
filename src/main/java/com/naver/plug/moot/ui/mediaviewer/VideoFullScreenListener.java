/*
 * When the video view asks for fullscreen, passes that same view to the main fragment controller
 * as the fullscreen video. The listener keeps no state of its own.
 */
package com.naver.plug.moot.ui.mediaviewer;

import com.naver.plug.cafe.ui.sdkoverlay.MainFragmentController;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

final class VideoFullScreenListener implements PlugVideoView.OnFullScreenListener {

    private final VideoViewHolder viewer;

    private VideoFullScreenListener(VideoViewHolder viewer) {
        this.viewer = viewer;
    }

    public static PlugVideoView.OnFullScreenListener create(VideoViewHolder viewer) {
        return new VideoFullScreenListener(viewer);
    }

    @Override
    public void onFullScreen() {
        MainFragmentController.setFullscreenVideo(viewer.videoView);
    }

}
