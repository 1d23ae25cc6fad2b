/*
 * Handles a tap on a video thumbnail by asking the page to start playback.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.view.View;

final class ShowClickListener implements View.OnClickListener {
    private final VideoPageView videoPageView;

    private ShowClickListener(VideoPageView videoPageView) {
        this.videoPageView = videoPageView;
    }

    public static View.OnClickListener create(VideoPageView videoPageView) {
        return new ShowClickListener(videoPageView);
    }

    @Override
    public void onClick(View v) {
        // true asks for the data-usage check, so on a connection other than Wi-Fi the warning
        // shows before anything plays.
        videoPageView.notifyListener(true);
    }
}
