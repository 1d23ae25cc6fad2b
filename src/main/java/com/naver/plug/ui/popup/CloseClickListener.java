/*
 * Close-button handler for GamePopupFragment: a click sends a back press to the fragment's
 * activity. The private constructor leaves create as the only way to build one.
 */
package com.naver.plug.ui.popup;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final GamePopupFragment fragment;

    private CloseClickListener(GamePopupFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(GamePopupFragment fragment) {
        return new CloseClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
