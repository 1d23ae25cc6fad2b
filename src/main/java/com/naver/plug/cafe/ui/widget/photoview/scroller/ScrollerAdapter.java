/*
 * Sends the ScrollerBase calls to a plain android.widget.Scroller. It keeps the same
 * fling-then-poll cycle as the OverScroller version but has no overscroll.
 */
package com.naver.plug.cafe.ui.widget.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

/**
 * Adapter for the classic scroller class
 */
public class ScrollerAdapter extends ScrollerBase
{
	private final Scroller scroller;

	public ScrollerAdapter(Context context)
	{
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset()
	{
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
		// Scroller.fling takes no overscroll arguments, so overX and overY are ignored and the
		// fling stops at the min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	@Override
	public void forceFinished(boolean finished)
	{
		scroller.forceFinished(finished);
	}
}
