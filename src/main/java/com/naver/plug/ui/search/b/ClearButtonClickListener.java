package com.naver.plug.ui.search.b;

import android.view.View;

/**
 * Click listener that forwards to a different presenter handler than SearchButtonClickListener.
 */
final class ClearButtonClickListener implements View.OnClickListener {
    private final LoungeSearchPresenter presenter;

    private ClearButtonClickListener(LoungeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(LoungeSearchPresenter presenter) {
        return new ClearButtonClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        LoungeSearchPresenter.onClearClick(this.presenter, view);
    }
}
