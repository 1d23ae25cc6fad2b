package com.naver.plug.cafe.util;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

/**
 * Tells the overlay that the login changed, so the tab screens load again.
 */
public class SessionNotifier {
    /**
     * This only reloads the tabs. Nothing stored is cleared here.
     */
    public static void notifyLoggedOut() {
        TabNavigator.refreshTabs();
    }
}
