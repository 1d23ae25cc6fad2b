package com.naver.plug.ui.search.b;

import android.view.View;

/**
 * Click listener that forwards to one presenter handler.
 */
final class SearchButtonClickListener implements View.OnClickListener {
    private final LoungeSearchPresenter presenter;

    private SearchButtonClickListener(LoungeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(LoungeSearchPresenter presenter) {
        return new SearchButtonClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        LoungeSearchPresenter.onSearchClick(this.presenter, view);
    }
}
