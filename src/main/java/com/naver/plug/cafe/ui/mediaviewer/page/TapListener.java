/*
 * Turns a tap on a zoomable image into a visibility event for the media viewer dialog.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.view.View;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.dialog.MediaViewerDialog;

final class TapListener implements PhotoViewAttacher.OnViewTapListener {
    /**
     * The listener holds no state, so one instance serves every page.
     */
    private static final TapListener INSTANCE = new TapListener();

    private TapListener() {
    }

    public static PhotoViewAttacher.OnViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Posts -1 as the visibility value, not View.VISIBLE or View.GONE.
        AdapterObservers.post(new MediaViewerDialog.VisibilityEvent(-1));
    }
}
