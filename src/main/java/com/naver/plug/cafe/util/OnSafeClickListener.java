package com.naver.plug.cafe.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click within 500 ms of the last one.
 */
public abstract class OnSafeClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClickTime;

    public abstract void onSafeClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click yet. elapsedRealtime is used so changes to the wall clock cannot block
        // or let through clicks. Each listener instance keeps its own timer.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }
}
