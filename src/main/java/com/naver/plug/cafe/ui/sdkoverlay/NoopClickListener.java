package com.naver.plug.cafe.ui.sdkoverlay;

import android.view.View;

/**
 * Keeps plugView clickable without doing anything on the click.
 */
final class NoopClickListener implements View.OnClickListener {
    /**
     * Setting a click listener makes plugView clickable, so it consumes the touches that reach it.
     */
    static View.OnClickListener create() {
        return new NoopClickListener();
    }

    @Override
    public void onClick(View v) {
        TransparencyController.noop(v);
    }
}
