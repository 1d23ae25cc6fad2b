package com.naver.glink.android.sdk;

import com.naver.plug.cafe.ui.tabs.Tab;

/**
 * Where the overlay opens: a tab, an article or a board menu. null means the first tab.
 */
public class StartTo {
    public final Tab.Type tab;
    public final int articleId;
    public final int menuId;

    /**
     * articleId and menuId are -1 when unused; at most one of them is set.
     */
    private StartTo(Tab.Type tab, int articleId, int menuId) {
        this.tab = tab;
        this.articleId = articleId;
        this.menuId = menuId;
    }

    public static StartTo tab(Tab.Type tab) {
        return new StartTo(tab, -1, -1);
    }

    /**
     * Opens over the NOTICE tab; the same holds for menu.
     */
    public static StartTo article(int articleId) {
        return new StartTo(Tab.Type.NOTICE, articleId, -1);
    }

    public static StartTo menu(int menuId) {
        return new StartTo(Tab.Type.NOTICE, -1, menuId);
    }
}
