/*
 * The action of the sort dialog's newest item. When chosen, it calls
 * SortClickListener.sortByNewest with its listener and sort label; that method relabels the view
 * and searches again with the current query.
 */
package com.naver.plug.ui.search.b;

import android.widget.TextView;

/**
 * Action of the sort dialog's "newest" item.
 */
final class SortByNewestRunnable implements Runnable {
    private final SortClickListener listener;
    private final TextView textView;

    private SortByNewestRunnable(SortClickListener listener, TextView textView) {
        this.listener = listener;
        this.textView = textView;
    }

    public static Runnable create(SortClickListener listener, TextView textView) {
        return new SortByNewestRunnable(listener, textView);
    }

    @Override
    public void run() {
        SortClickListener.sortByNewest(this.listener, this.textView);
    }
}
