/*
 * Handles the confirm button on the mobile-data warning: it hides the warning and asks the page to
 * start playback.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.view.View;

final class HideClickListener implements View.OnClickListener {
    private final VideoPageView videoPageView;

    private HideClickListener(VideoPageView videoPageView) {
        this.videoPageView = videoPageView;
    }

    public static View.OnClickListener create(VideoPageView videoPageView) {
        return new HideClickListener(videoPageView);
    }

    @Override
    public void onClick(View v) {
        videoPageView.dataAlertLayout.setVisibility(View.GONE);
        // Passing false skips the data-usage check in the page's listener, so playback is
        // requested even when not on Wi-Fi.
        videoPageView.notifyListener(false);
    }
}
