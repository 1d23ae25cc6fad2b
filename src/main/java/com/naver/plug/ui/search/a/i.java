package com.naver.plug.ui.search.a;

import com.naver.plug.cafe.model.Menu;

/**
 * Forwards the picked menu to the fragment, letting search narrow to that menu.
 */
final class i implements com.naver.plug.cafe.ui.articles.MenuListDialog.OnMenuSelectedListener {
    private final a_2 a;

    private i(a_2 fragment) {
        this.a = fragment;
    }

    public static com.naver.plug.cafe.ui.articles.MenuListDialog.OnMenuSelectedListener a(a_2 fragment) {
        return new i(fragment);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        a_2.access$4100(this.a, menu);
    }
}
