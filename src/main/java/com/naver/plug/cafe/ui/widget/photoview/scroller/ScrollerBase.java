/*
 * Abstract fling scroller: a caller starts motion with fling, then polls computeScrollOffset and
 * reads getCurrX and getCurrY until isFinished, or stops it early with forceFinished.
 */
package com.naver.plug.cafe.ui.widget.photoview.scroller;

import android.content.Context;

/**
 * A fling scroller; getScroller gives the OverScroller-based one.
 */
public abstract class ScrollerBase {
    /**
     * Builds a new adapter on each call.
     */
    public static ScrollerBase getScroller(Context context) {
        return new OverScrollerAdapter(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract boolean isFinished();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();
}
