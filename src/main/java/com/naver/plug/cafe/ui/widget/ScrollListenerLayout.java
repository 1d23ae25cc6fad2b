package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a list and, while docking is enabled, a view docked at its top (the board menu once the
 * list scrolls past it).
 */
public class ScrollListenerLayout extends FrameLayout {
    private View docked;
    private boolean enabled;

    public ScrollListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    /** Locked while a view is docked, so it is not docked twice. */
    public boolean isScrollLocked() {
        return docked != null;
    }

    public void attachToScroll(View view) {
        // Ignored while docking is off or a view is already docked.
        if (!enabled || docked != null) {
            return;
        }
        docked = view;
        // Added after the list, so it draws over the list's top.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void detachFromScroll(View view) {
        // Any view but the docked one is left in place.
        if (docked == view) {
            removeView(view);
            docked = null;
        }
    }

    public void resetScroll() {
        if (getChildCount() > 0) {
            // The first child is the list, since the docked view is added after it. This sends it
            // back to its start.
            getChildAt(0).scrollTo(0, 0);
        }
    }
}
