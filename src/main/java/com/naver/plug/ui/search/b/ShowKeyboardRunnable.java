/*
 * Holds the presenter and the query box so that initView can post the keyboard request to run
 * later. Running it calls MootSearchPresenter.showKeyboard, which focuses the box and asks the
 * input method to show.
 */
package com.naver.plug.ui.search.b;

import android.widget.EditText;

/**
 * Runnable carrying the EditText back to the presenter when it runs.
 */
final class ShowKeyboardRunnable implements Runnable {
    private final MootSearchPresenter presenter;
    private final EditText editText;

    private ShowKeyboardRunnable(MootSearchPresenter presenter, EditText editText) {
        this.presenter = presenter;
        this.editText = editText;
    }

    public static Runnable create(MootSearchPresenter presenter, EditText editText) {
        return new ShowKeyboardRunnable(presenter, editText);
    }

    @Override
    public void run() {
        MootSearchPresenter.showKeyboard(this.presenter, this.editText);
    }
}
