/*
 * Layout listener that TransparencyController.bind adds to plugView; it writes into that
 * controller's shared screenOffset.
 */
package com.naver.plug.cafe.ui.sdkoverlay;

import android.view.View;

/**
 * Records plugView's on-screen position after every layout so injectInputEvent can offset
 * forwarded touches by it.
 */
final class LayoutChangeForwarder implements View.OnLayoutChangeListener {
    private final TransparencyController owner;

    private LayoutChangeForwarder(TransparencyController owner) {
        this.owner = owner;
    }

    public static View.OnLayoutChangeListener create(TransparencyController owner) {
        return new LayoutChangeForwarder(owner);
    }

    @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // getLocationOnScreen fills x then y; a view at (0, 120) makes a touch at (50, 10) inside
        // it get injected at (50, 130).
        int[] out = new int[2];
        v.getLocationOnScreen(out);
        owner.screenOffset.x = out[0];
        owner.screenOffset.y = out[1];
    }
}
