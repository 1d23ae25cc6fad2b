/*
 * A click handler on the header's menu name that opens MenuListDialog for the presenter's current
 * menuId. The chosen menu comes back through MenuSelectedListener, which reaches the presenter
 * through this object's field.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.View;

import com.naver.plug.cafe.ui.articles.MenuListDialog;
import com.naver.plug.cafe.util.OnSafeClickListener;

class MenuClickListener extends OnSafeClickListener {
    final ArticlesBoardMenuPresenter presenter;

    MenuClickListener(ArticlesBoardMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSafeClick(View v) {
        MenuListDialog.show(presenter.fragmentView.getContext(), presenter.menuId, MenuSelectedListener.create(this));
    }
}
