/*
 * A single shared, stateless click listener that pops the last child tab; the private constructor
 * leaves getInstance as the only way to get it.
 */
package com.naver.plug.ui.article.profile.articles;

import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class ProfileBackClickListener implements View.OnClickListener {

    private static final ProfileBackClickListener INSTANCE = new ProfileBackClickListener();

    @Override
    public void onClick(View v) {
        TabNavigator.popLastChildTab();
    }

    private ProfileBackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }
}
