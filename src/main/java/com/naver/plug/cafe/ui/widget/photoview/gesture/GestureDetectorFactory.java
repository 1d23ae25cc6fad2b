package com.naver.plug.cafe.ui.widget.photoview.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
    public static GestureDetector create(Context context,
                                         OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Always builds a ScaleGestureDetector, whatever the SDK version. The listener is set
        // before it is returned.
        final GestureDetector detector = new ScaleGestureDetector(context);
        detector.setListener(listener);
        return detector;
    }
}
