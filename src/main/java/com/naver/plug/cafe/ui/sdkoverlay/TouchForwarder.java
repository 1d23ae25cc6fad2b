package com.naver.plug.cafe.ui.sdkoverlay;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch on plugView to injectInputEvent and returns true, consuming it, so plugView's
 * click listener never fires from these touches.
 */
final class TouchForwarder implements View.OnTouchListener {
    private final TransparencyController owner;
    private final Activity activity;

    private TouchForwarder(TransparencyController owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static View.OnTouchListener create(TransparencyController owner, Activity activity) {
        return new TouchForwarder(owner, activity);
    }

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.injectInputEvent(activity, motionEvent);
        return true;
    }
}
