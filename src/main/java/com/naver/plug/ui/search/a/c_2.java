package com.naver.plug.ui.search.a;

/**
 * Defers a fragment action so it can be posted and run later.
 */
final class c_2 implements Runnable {
    private final a_2 a;

    private c_2(a_2 fragment) {
        this.a = fragment;
    }

    public static Runnable a(a_2 fragment) {
        return new c_2(fragment);
    }

    @Override
    public void run() {
        a_2.access$3700(this.a);
    }
}
