/*
 * Feeds each event to the platform's scale detector before the multi-pointer handling it extends,
 * and forwards each finite pinch factor, with its focus, to the listener. isScaling reports a
 * pinch in progress, which PhotoViewAttacher uses to ignore drags meanwhile.
 */
package com.naver.plug.cafe.ui.widget.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Adds pinch scaling, through the platform's ScaleGestureDetector, to the multi-pointer drag.
 */
public class ScaleGestureDetector extends MultiPointerGestureDetector {
    private final android.view.ScaleGestureDetector detector;

    public ScaleGestureDetector(Context context) {
        super(context);
        detector = new android.view.ScaleGestureDetector(context,
                new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(android.view.ScaleGestureDetector d) {
                        float factor = d.getScaleFactor();
                        // A NaN or infinite factor is dropped, and returning false leaves the
                        // platform detector measuring from its previous span.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        listener.onScale(factor, d.getFocusX(), d.getFocusY());
                        return true;
                    }
                });
    }

    @Override
    public boolean isScaling() {
        return detector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
