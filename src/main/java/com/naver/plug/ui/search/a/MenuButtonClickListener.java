/*
 * Sends a click on the search_menu view to CafeSearchPresenter.onMenuClick, which opens the menu
 * choice dialog. The presenter is fixed when create builds the listener.
 */
package com.naver.plug.ui.search.a;

import android.view.View;

/**
 * Click listener that forwards to a second, separate presenter handler.
 */
final class MenuButtonClickListener implements View.OnClickListener {
    private final CafeSearchPresenter presenter;

    private MenuButtonClickListener(CafeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(CafeSearchPresenter presenter) {
        return new MenuButtonClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        CafeSearchPresenter.onMenuClick(this.presenter, view);
    }
}
