package com.naver.plug.ui.search.b;

import android.widget.EditText;

/**
 * Runnable carrying the EditText back to the fragment when it runs.
 */
final class c_2 implements Runnable {
    private final a_2 a;
    private final EditText b;

    private c_2(a_2 fragment, EditText editText) {
        this.a = fragment;
        this.b = editText;
    }

    public static Runnable a(a_2 fragment, EditText editText) {
        return new c_2(fragment, editText);
    }

    @Override
    public void run() {
        a_2.access$3600(this.a, this.b);
    }
}
