package com.naver.plug.ui.search.b;

import android.view.View;

/**
 * Click listener that forwards to one fragment handler.
 */
final class d_2 implements View.OnClickListener {
    private final a_2 a;

    private d_2(a_2 fragment) {
        this.a = fragment;
    }

    public static View.OnClickListener a(a_2 fragment) {
        return new d_2(fragment);
    }

    @Override
    public void onClick(View view) {
        a_2.access$3300(this.a, view);
    }
}
