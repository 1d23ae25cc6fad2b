package com.naver.plug.cafe.ui.sdkoverlay;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sends every generic motion event on plugView to the activity and returns true, so plugView
 * itself never handles them.
 */
final class MotionForwarder implements View.OnGenericMotionListener {
    private final TransparencyController owner;
    private final Activity activity;

    private MotionForwarder(TransparencyController owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static View.OnGenericMotionListener create(TransparencyController owner,
        Activity activity) {
        return new MotionForwarder(owner, activity);
    }

    @Override public boolean onGenericMotion(View view, MotionEvent motionEvent) {
        owner.dispatchMotionEvent(activity, motionEvent);
        return true;
    }
}
