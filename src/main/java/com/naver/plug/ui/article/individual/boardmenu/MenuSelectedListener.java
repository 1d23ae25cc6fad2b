/*
 * Handles a pick in the menu list dialog by moving the presenter to that menu and showing the
 * menu's name in the header.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuListDialog.OnMenuSelectedListener;

final class MenuSelectedListener implements OnMenuSelectedListener {
    private final MenuClickListener clickListener;

    private MenuSelectedListener(MenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static OnMenuSelectedListener create(MenuClickListener clickListener) {
        return new MenuSelectedListener(clickListener);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        // selectMenu reloads only when the id differs or the adapter is empty, but the header
        // label on the next line is set either way.
        clickListener.presenter.selectMenu(menu.getMenuId());
        ((TextView) clickListener.presenter.headerView.findViewById(R.id.menu_name)).setText(menu.getMenuName());
    }
}
