/*
 * Puts android.widget.OverScroller behind the ScrollerBase interface, so a fling may run past its
 * bounds by overX and overY. Each call is forwarded to the wrapped scroller. Callers start a
 * fling, then poll computeScrollOffset and read getCurrX and getCurrY until it returns false or
 * forceFinished stops it.
 */
package com.naver.plug.cafe.ui.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverScrollerAdapter extends ScrollerBase
{
	protected final OverScroller scroller;
	/**
	 * When set, the next computeScrollOffset moves the scroller one extra step before the step it
	 * reports, and then clears the flag.
	 */
	private boolean restartPending = false;

	public OverScrollerAdapter(Context context)
	{
		scroller = new OverScroller(context);
	}

	@Override
	public boolean computeScrollOffset()
	{
		if (restartPending)
		{
			scroller.computeScrollOffset();
			restartPending = false;
		}

		return scroller.computeScrollOffset();
	}

	@Override
	public boolean isFinished()
	{
		return scroller.isFinished();
	}

	@Override
	public int getCurrX()
	{
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY()
	{
		return scroller.getCurrY();
	}

	@Override
	public void fling(int startX,
										int startY,
										int velocityX,
										int velocityY,
										int minX,
										int maxX,
										int minY,
										int maxY,
										int overX,
										int overY)
	{
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished)
	{
		scroller.forceFinished(finished);
	}

}
