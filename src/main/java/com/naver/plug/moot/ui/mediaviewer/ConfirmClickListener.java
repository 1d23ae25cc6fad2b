/*
 * Click handler for the mobile-data confirm button. It hides the data alert, then runs the
 * viewer's visibility listener with the data check off, so the play request goes ahead without
 * asking again.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    private final VideoViewHolder viewer;

    private ConfirmClickListener(VideoViewHolder viewer) {
        this.viewer = viewer;
    }

    public static android.view.View.OnClickListener create(VideoViewHolder viewer) {
        return new ConfirmClickListener(viewer);
    }

    @Override
    public void onClick(View v) {
        viewer.dataAlertLayout.setVisibility(View.GONE);
        viewer.notifyVisibility(false);
    }
}
