package com.naver.plug.ui.tab;

import com.naver.plug.cafe.ui.tabs.Tab;

import java.util.List;

/**
 * Gives the TabsFragmentView its tabs.
 */
public interface TabsPresenter {
    /**
     * Each call may give a different list; nothing here holds the tabs between calls.
     */
    List<Tab> loadTabs();
}
