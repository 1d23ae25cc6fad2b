package com.naver.plug.cafe.ui.widget.photoview.gesture;

/**
 * Drag, fling and pinch-scale callbacks of a GestureDetector.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * scaleFactor is relative to the current scale, since PhotoViewAttacher multiplies by it.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
