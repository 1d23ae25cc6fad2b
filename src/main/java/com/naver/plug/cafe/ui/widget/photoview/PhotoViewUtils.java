package com.naver.plug.cafe.ui.widget.photoview;

import android.view.MotionEvent;

/**
 * Small helpers of the photo view.
 */
public class PhotoViewUtils {
    public static int getPointerIndex(int action) {
        // e.g. ACTION_POINTER_DOWN for the second pointer gives index 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
