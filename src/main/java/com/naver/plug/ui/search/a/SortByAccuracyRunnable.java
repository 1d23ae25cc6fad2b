/*
 * The action given to the sort dialog's accuracy item. When chosen, it calls
 * SortClickListener.sortByAccuracy with the listener and sort label it was built with; that method
 * sets ACC and searches again.
 */
package com.naver.plug.ui.search.a;

import android.widget.TextView;

/**
 * Action of the sort dialog's "accuracy" item.
 */
final class SortByAccuracyRunnable implements Runnable {
    private final SortClickListener listener;
    private final TextView textView;

    private SortByAccuracyRunnable(SortClickListener listener, TextView textView) {
        this.listener = listener;
        this.textView = textView;
    }

    public static Runnable create(SortClickListener listener, TextView textView) {
        return new SortByAccuracyRunnable(listener, textView);
    }

    @Override
    public void run() {
        SortClickListener.sortByAccuracy(this.listener, this.textView);
    }
}
