/*
 * Opens the menu list dialog for the presenter's current menu when the header's menu list button
 * is clicked. Choosing a menu goes through MenuOpenCallback, which navigates to another articles
 * tab.
 */
package com.naver.plug.ui.article.individual.presenter;

import android.view.View;

import com.naver.plug.cafe.ui.articles.MenuListDialog;
import com.naver.plug.cafe.util.OnSafeClickListener;

class MenuButtonClickListener extends OnSafeClickListener {
    final IndividualArticlesBoardPresenterImpl presenter;

    MenuButtonClickListener(IndividualArticlesBoardPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeClick(View v) {
        MenuListDialog.show(presenter.boardView.getContext(), presenter.menuId, MenuOpenCallback.getInstance());
    }
}
