package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay's content frame; its alpha makes the overlay see-through over the game.
 */
public class TransparentGlinkLayout extends FrameLayout {
    public TransparentGlinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 (clear) to 255 (opaque). */
    public void setWindowAlpha(int alpha) {
        // e.g. 255 gives 1.0; 128 gives about 0.5.
        setAlpha(alpha / 255f);
    }
}
