package com.naver.plug.ui.search.a;

import android.widget.EditText;

/**
 * Runnable that hands the captured EditText back to the fragment when run.
 */
final class d_2 implements Runnable {
    private final a_2 a;
    private final EditText b;

    private d_2(a_2 fragment, EditText editText) {
        this.a = fragment;
        this.b = editText;
    }

    /**
     * The field is captured now, so the same view is used even if run later.
     */
    public static Runnable a(a_2 fragment, EditText editText) {
        return new d_2(fragment, editText);
    }

    @Override
    public void run() {
        a_2.access$3800(this.a, this.b);
    }
}
