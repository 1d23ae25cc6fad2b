/*
 * Provides one shared click handler that closes the current child tab through
 * TabNavigator.popLastChildTab; the presenter attaches it to the profile screen's back view.
 */
package com.naver.plug.ui.article.profile.articles2;

import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class BackClickListener implements View.OnClickListener {
    private static final BackClickListener INSTANCE = new BackClickListener();

    @Override
    public void onClick(View v) {
        TabNavigator.popLastChildTab();
    }

    private BackClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }
}
