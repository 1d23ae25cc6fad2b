/*
 * Makes a TabsPresenter whose loadTabs asks TabNavigator.getTabs() again on every call, so it
 * keeps no tab list of its own.
 */
package com.naver.plug.ui.tab;

import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;

import java.util.List;

/**
 * Tabs from the TabNavigator's provider.
 */
public class TabsPresenterFactory {
    public static TabsPresenter create(TabsFragmentView view) {
        return new TabsPresenter() {
            @Override
            public List<Tab> loadTabs() {
                return TabNavigator.getTabs();
            }
        };
    }
}
