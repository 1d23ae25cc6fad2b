/*
 * Always builds a ScaleGestureDetector and attaches the listener before the caller receives it.
 */
package com.naver.plug.cafe.ui.widget.photoview.gesture;

import android.content.Context;

public final class GestureDetectorFactory {
    public static GestureDetector create(Context context,
                                         OnGestureListener listener) {
        final GestureDetector detector = new ScaleGestureDetector(context);
        detector.setListener(listener);
        return detector;
    }
}
