/*
 * Turns a click on the search button into CafeSearchPresenter.onSearchClick, which searches with
 * the stored menu and sort order. With an empty or blank query that search does nothing.
 */
package com.naver.plug.ui.search.a;

import android.view.View;

/**
 * Click listener that forwards every click to one presenter handler.
 */
final class SearchButtonClickListener implements View.OnClickListener {
    private final CafeSearchPresenter presenter;

    private SearchButtonClickListener(CafeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(CafeSearchPresenter presenter) {
        return new SearchButtonClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        CafeSearchPresenter.onSearchClick(this.presenter, view);
    }
}
