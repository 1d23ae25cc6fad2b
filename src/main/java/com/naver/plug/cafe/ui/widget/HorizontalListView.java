/*
 * Lays adapter items side by side in one LinearLayout inside a horizontal scroll view. The whole
 * row is rebuilt, with no view recycling, whenever the adapter is set, its data changes or the
 * divider width changes. Item clicks are wired per view and routed to an AdapterView-style
 * listener. Each touch the scroll view handles is reported first to a touch listener, then as a
 * scroll state.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that scrolls sideways, filled from a ListAdapter; it tells when its scrolling starts
 * and stops, and when it is touched.
 */
public class HorizontalListView extends HorizontalScrollView {
    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL
        }

        void onScrollStateChanged(ScrollState state);
    }

    public interface OnCustomTouchEventListener {
        void onCustomTouchEvent();
    }

    private final LinearLayout row;
    private ListAdapter adapter;
    private int dividerWidth;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnScrollStateChangedListener scrollStateListener;
    private OnCustomTouchEventListener touchListener;
    /**
     * Registered only with the current adapter, so a change in that adapter rebuilds the row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unhooks the previous adapter so its later changes no longer rebuild this row. The new
        // adapter must not be null, since the observer is registered on it.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public Object getItemAtPosition(int position) {
        // Out of range, negative, or before any adapter is set, the answer is null rather than an
        // exception.
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getItem(position);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollStateListener = listener;
    }

    public void setOnCustomTouchEvent(OnCustomTouchEventListener listener) {
        touchListener = listener;
    }

    private void fill() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter build a fresh view each time, because the row
            // was just emptied and nothing is left to reuse.
            View item = adapter.getView(i, null, row);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // The gap sits only between items: with three items and a divider of 8, the margins
            // are 0, 8 and 8.
            lp.leftMargin = i > 0 ? dividerWidth : 0;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // There is no AdapterView, so the parent is null. The position captured at
                        // fill time stays right, because any data change refills the row.
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item, lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onCustomTouchEvent();
        }
        if (scrollStateListener != null) {
            int action = ev.getActionMasked();
            // The state follows the finger, not the content: down reports touch scrolling, and up
            // or cancel reports idle even if a fling is still moving.
            if (action == MotionEvent.ACTION_DOWN) {
                scrollStateListener.onScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollStateListener.onScrollStateChanged(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }
        }
        return super.onTouchEvent(ev);
    }
}
