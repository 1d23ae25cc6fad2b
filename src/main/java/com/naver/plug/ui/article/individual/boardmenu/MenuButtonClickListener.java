/*
 * A click handler for the header's menu list button that only forwards to
 * presenter.showBoardPicker, which opens the board picker for the current menuId.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.View;

final class MenuButtonClickListener implements View.OnClickListener {
    private final ArticlesBoardMenuPresenter presenter;

    private MenuButtonClickListener(ArticlesBoardMenuPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ArticlesBoardMenuPresenter presenter) {
        return new MenuButtonClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.showBoardPicker();
    }
}
