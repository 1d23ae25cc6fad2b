/*
 * Carries a presenter and the query box so that initView can post the keyboard request to run
 * later. When run, it calls CafeSearchPresenter.showKeyboard, which focuses the box and asks the
 * input method to show.
 */
package com.naver.plug.ui.search.a;

import android.widget.EditText;

/**
 * Runnable that hands the captured EditText back to the presenter when run.
 */
final class ShowKeyboardRunnable implements Runnable {
    private final CafeSearchPresenter presenter;
    private final EditText editText;

    private ShowKeyboardRunnable(CafeSearchPresenter presenter, EditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    public static Runnable create(CafeSearchPresenter presenter, EditText editText) {
        return new ShowKeyboardRunnable(presenter, editText);
    }

    @Override
    public void run() {
        CafeSearchPresenter.showKeyboard(this.presenter, this.editText);
    }
}
