package com.naver.plug.ui.search.a;

import android.view.View;

/**
 * Click listener that forwards to a second, separate fragment handler.
 */
final class f implements View.OnClickListener {
    private final a_2 a;

    private f(a_2 fragment) {
        this.a = fragment;
    }

    public static View.OnClickListener a(a_2 fragment) {
        return new f(fragment);
    }

    @Override
    public void onClick(View view) {
        a_2.access$3500(this.a, view);
    }
}
