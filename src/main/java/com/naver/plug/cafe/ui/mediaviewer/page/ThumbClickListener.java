package com.naver.plug.cafe.ui.mediaviewer.page;

import android.view.View;

/**
 * Thumbnail tap. It notifies true, which plays only after the mobile-data check.
 */
final class ThumbClickListener implements View.OnClickListener {
    private final VideoPageView videoPageView;

    private ThumbClickListener(VideoPageView videoPageView) {
        this.videoPageView = videoPageView;
    }

    public static View.OnClickListener create(VideoPageView videoPageView) {
        return new ThumbClickListener(videoPageView);
    }

    @Override
    public void onClick(View v) {
        videoPageView.notifyListener(true);
    }
}
