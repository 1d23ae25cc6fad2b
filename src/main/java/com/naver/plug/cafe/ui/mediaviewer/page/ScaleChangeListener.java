/*
 * Passes photo-view zoom changes on to the image page's drag listener.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;

final class ScaleChangeListener implements PhotoViewAttacher.OnScaleChangeListener {

    private final ImagePageView pageView;

    private ScaleChangeListener(ImagePageView pageView) {
        this.pageView = pageView;
    }

    public static PhotoViewAttacher.OnScaleChangeListener create(ImagePageView pageView) {
        return new ScaleChangeListener(pageView);
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        // The field is read on every change, so once release clears it, zoom changes are dropped.
        ImagePageView.ScaleListener dragListener = pageView.dragListener;
        if (dragListener != null) {
            // Sends the photo view's absolute scale, not the incremental scaleFactor.
            dragListener.onScaleChanged(pageView.photoView.getScale());
        }
    }
}
