/*
 * Adapts a click on the menu's list button into a call of the presenter's static handler, passing
 * along the presenter it was built with and the clicked view.
 */
package com.naver.plug.ui.article.main.lounge;

import android.view.View;

/**
 * The menu's list button opens the board picker.
 */
final class MenuListClickListener implements View.OnClickListener {
    private final ArticlesMainPresenter presenter;

    private MenuListClickListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ArticlesMainPresenter presenter) {
        return new MenuListClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        ArticlesMainPresenter.onMenuListButtonClick(presenter, v);
    }
}
