/*
 * Forwards a video view's fullscreen request to MainFragmentController, passing the page's own
 * video view as the one to show fullscreen.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import com.naver.plug.cafe.ui.sdkoverlay.MainFragmentController;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;

final class FullScreenListener implements PlugVideoView.OnFullScreenListener {
    private final VideoPageView videoPageView;

    private FullScreenListener(VideoPageView videoPageView) {
        this.videoPageView = videoPageView;
    }

    public static PlugVideoView.OnFullScreenListener create(VideoPageView videoPageView) {
        return new FullScreenListener(videoPageView);
    }

    @Override
    public void onFullScreen() {
        // videoView is read when the event fires, so this uses whatever view the page holds at
        // that moment.
        MainFragmentController.setFullscreenVideo(videoPageView.videoView);
    }
}
