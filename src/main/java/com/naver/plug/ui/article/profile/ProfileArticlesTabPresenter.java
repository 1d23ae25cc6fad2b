package com.naver.plug.ui.article.profile;

import com.naver.plug.cafe.ui.profile.articles.ProfileTab;

/**
 * Switches the profile article screen between its tabs.
 */
public interface ProfileArticlesTabPresenter {
    void setupTabs();

    /**
     * Shows that tab's list, creating it the first time the tab is shown.
     */
    void selectTab(ProfileTab.Type type);
}
