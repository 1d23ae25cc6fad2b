/*
 * Opens the menu list dialog when the menu title is clicked, passing the current menuId. It passes
 * a new MenuSetCallback, so a selection switches this board's menu in place.
 */
package com.naver.plug.ui.article.individual.presenter;

import android.view.View;

import com.naver.plug.cafe.ui.articles.MenuListDialog;
import com.naver.plug.cafe.util.OnSafeClickListener;

class MenuTitleClickListener extends OnSafeClickListener {
    final IndividualArticlesBoardPresenterImpl presenter;

    MenuTitleClickListener(IndividualArticlesBoardPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeClick(View v) {
        MenuListDialog.show(
                presenter.boardView.getContext(),
                presenter.menuId,
                MenuSetCallback.create(this));
    }
}
