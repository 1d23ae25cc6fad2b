/*
 * Forwards the menu picked in a MenuListDialog to the write activity's onMenuChanged, so the
 * dialog can report a choice through its own listener type without knowing the activity.
 */
package com.naver.plug.ui.article.write.cafe;

import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuListDialog;

final class MenuChangeCallback implements MenuListDialog.OnMenuSelectedListener {
    private final ArticleWriteActivity activity;

    private MenuChangeCallback(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static MenuListDialog.OnMenuSelectedListener create(ArticleWriteActivity activity) {
        return new MenuChangeCallback(activity);
    }

    @Override
    public void onMenuSelected(Menu menu) {
        activity.onMenuChanged(menu);
    }
}
