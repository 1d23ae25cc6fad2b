/*
 * Stateless shared listener for the menu list dialog. It opens the chosen menu's articles through
 * TabNavigator with flags true and false, rather than reloading the current board.
 */
package com.naver.plug.ui.article.individual.presenter;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuListDialog;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class MenuOpenCallback implements MenuListDialog.OnMenuSelectedListener {
    private static final MenuOpenCallback instance = new MenuOpenCallback();

    private MenuOpenCallback() {}

    public static MenuListDialog.OnMenuSelectedListener getInstance() {
        return instance;
    }

    @Override
    public void onMenuSelected(Menu menu) {
        TabNavigator.showArticles(menu.getMenuId(), true, false);
    }
}
