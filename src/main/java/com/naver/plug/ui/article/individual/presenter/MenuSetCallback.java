/*
 * Menu list listener created fresh for each title click. It reaches the presenter through the
 * title listener and calls setMenuId, so the same board reloads with the chosen menu, unless that
 * menu's articles are already loaded.
 */
package com.naver.plug.ui.article.individual.presenter;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuListDialog;

final class MenuSetCallback implements MenuListDialog.OnMenuSelectedListener {
    public static MenuListDialog.OnMenuSelectedListener create(MenuTitleClickListener listener) {
        return new MenuSetCallback(listener);
    }

    private final MenuTitleClickListener titleListener;

    private MenuSetCallback(MenuTitleClickListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void onMenuSelected(Menu menu) {
        titleListener.presenter.setMenuId(menu.getMenuId());
    }
}
