/*
 * Contract for detectors that report drag state, scale state and touch handling.
 */
package com.naver.plug.cafe.ui.widget.photoview.gesture;

import android.view.MotionEvent;

public interface GestureDetector {
    void setListener(OnGestureListener listener);

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);
}
