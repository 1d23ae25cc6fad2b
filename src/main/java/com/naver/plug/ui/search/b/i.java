package com.naver.plug.ui.search.b;

import android.widget.TextView;

/**
 * Action of the sort dialog's "newest" item.
 */
final class i implements Runnable {
    private final a_2$6 a;
    private final TextView b;

    private i(a_2$6 listener, TextView textView) {
        this.a = listener;
        this.b = textView;
    }

    public static Runnable a(a_2$6 listener, TextView textView) {
        return new i(listener, textView);
    }

    @Override
    public void run() {
        a_2$6.access$2100(this.a, this.b);
    }
}
