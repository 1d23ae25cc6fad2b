/*
 * Click listener for the text pop-up's close button. create binds it to one fragment, and each
 * click calls GameTextPopupFragment.onCloseClicked with that fragment and the clicked view.
 */
package com.naver.plug.ui.popup;

import android.view.View;

/**
 * Close button of the text pop-up.
 */
final class TextPopupCloseClickListener implements View.OnClickListener {
    private final GameTextPopupFragment fragment;

    private TextPopupCloseClickListener(GameTextPopupFragment fragment) {
        this.fragment = fragment;
    }

    static View.OnClickListener create(GameTextPopupFragment fragment) {
        return new TextPopupCloseClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        GameTextPopupFragment.onCloseClicked(fragment, v);
    }
}
