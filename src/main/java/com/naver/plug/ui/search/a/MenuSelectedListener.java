/*
 * Receives the menu picked in MenuListDialog and hands it to CafeSearchPresenter.onMenuSelected.
 * That method stores the menu, updates the menu label, and searches again in that menu with the
 * current query and sort order.
 */
package com.naver.plug.ui.search.a;

import com.naver.plug.cafe.model.Menu;

/**
 * Forwards the picked menu to the presenter, letting search narrow to that menu.
 */
final class MenuSelectedListener implements com.naver.plug.cafe.ui.articles.MenuListDialog.OnMenuSelectedListener {
    private final CafeSearchPresenter presenter;

    private MenuSelectedListener(CafeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static com.naver.plug.cafe.ui.articles.MenuListDialog.OnMenuSelectedListener create(CafeSearchPresenter presenter) {
        return new MenuSelectedListener(presenter);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        CafeSearchPresenter.onMenuSelected(this.presenter, menu);
    }
}
