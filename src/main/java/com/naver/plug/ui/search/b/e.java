package com.naver.plug.ui.search.b;

import android.view.View;

/**
 * Click listener that forwards to a different fragment handler than d_2.
 */
final class e implements View.OnClickListener {
    private final a_2 a;

    private e(a_2 fragment) {
        this.a = fragment;
    }

    public static View.OnClickListener a(a_2 fragment) {
        return new e(fragment);
    }

    @Override
    public void onClick(View view) {
        a_2.access$3400(this.a, view);
    }
}
