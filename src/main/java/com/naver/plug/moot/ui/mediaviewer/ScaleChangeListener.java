package com.naver.plug.moot.ui.mediaviewer;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;

/**
 * Forwards photo zoom changes to the holder's scale listener as the view's absolute scale,
 * ignoring the gesture factor and focus point. Once release has cleared the listener, changes are
 * dropped.
 */
final class ScaleChangeListener implements PhotoViewAttacher.OnScaleChangeListener {

    private final MediaViewHolder viewer;

    private ScaleChangeListener(MediaViewHolder viewer) {
        this.viewer = viewer;
    }

    public static PhotoViewAttacher.OnScaleChangeListener create(MediaViewHolder viewer) {
        return new ScaleChangeListener(viewer);
    }

    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        // The listener is null when the root was not a DragView or after release.
        if (viewer.listener != null) {
            viewer.listener.onScale(viewer.photoView.getScale());
        }
    }

}
