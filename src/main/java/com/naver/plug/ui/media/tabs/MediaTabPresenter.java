package com.naver.plug.ui.media.tabs;

/**
 * Switches the media tab between its photo and video grids.
 */
public interface MediaTabPresenter {
    /**
     * Binds the two tab buttons and shows the starting grid.
     */
    void setupTabs();

    void selectTab(MediaTab.Type type);

    void onResume();

    void onPause();
}
