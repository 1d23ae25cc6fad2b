package com.naver.plug.ui.search.b;

import android.widget.TextView;

/**
 * Action of the sort dialog's "accuracy" item.
 */
final class j implements Runnable {
    private final a_2$6 a;
    private final TextView b;

    private j(a_2$6 listener, TextView textView) {
        this.a = listener;
        this.b = textView;
    }

    public static Runnable a(a_2$6 listener, TextView textView) {
        return new j(listener, textView);
    }

    @Override
    public void run() {
        a_2$6.access$2200(this.a, this.b);
    }
}
