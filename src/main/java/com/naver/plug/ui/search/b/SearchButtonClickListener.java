/*
 * Turns a click on the search button into MootSearchPresenter.onSearchClick, which searches the
 * whole lounge with the current query. With a blank query the search does nothing.
 */
package com.naver.plug.ui.search.b;

import android.view.View;

/**
 * Click listener that forwards to one presenter handler.
 */
final class SearchButtonClickListener implements View.OnClickListener {
    private final MootSearchPresenter presenter;

    private SearchButtonClickListener(MootSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(MootSearchPresenter presenter) {
        return new SearchButtonClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        MootSearchPresenter.onSearchClick(this.presenter, view);
    }
}
