/*
 * Tapping the video thumbnail asks the viewer to start playback, with the mobile data check on.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.view.View;

final class ThumbClickListener implements View.OnClickListener {

    private final VideoViewHolder viewer;

    private ThumbClickListener(VideoViewHolder viewer) {
        this.viewer = viewer;
    }

    public static android.view.View.OnClickListener create(VideoViewHolder viewer) {
        return new ThumbClickListener(viewer);
    }

    @Override
    public void onClick(View v) {
        viewer.notifyVisibility(true);
    }
}
