/*
 * Click handler that closes the most recent child tab through TabNavigator; one shared stateless
 * instance serves every view it is attached to.
 */
package com.naver.plug.ui.profile.main;

import android.view.View;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

final class BackClickListener implements View.OnClickListener {
    private static final BackClickListener INSTANCE = new BackClickListener();

    @Override
    public void onClick(View v) {
        TabNavigator.popLastChildTab();
    }

    private BackClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }
}
