/*
 * Sends a click on the search_clear button to MootSearchPresenter.onClearClick, which empties the
 * query box and the results and brings the keyboard back. The presenter is bound when create
 * builds the listener.
 */
package com.naver.plug.ui.search.b;

import android.view.View;

/**
 * Click listener that forwards to a different presenter handler than SearchButtonClickListener.
 */
final class ClearButtonClickListener implements View.OnClickListener {
    private final MootSearchPresenter presenter;

    private ClearButtonClickListener(MootSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(MootSearchPresenter presenter) {
        return new ClearButtonClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        MootSearchPresenter.onClearClick(this.presenter, view);
    }
}
