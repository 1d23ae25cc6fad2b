package com.naver.plug.ui.profile;

/**
 * Presenter of the profile screen, cafe (ui.profile.presenter) or lounge (ui.profile.main).
 */
public interface ProfileMainPresenter {
    void setupViews();

    void onResume();

    /**
     * Loads the profile again.
     */
    void refreshData();

    /**
     * Called by showError so a pull-to-refresh stops on failure.
     */
    void hideSwipeRefresh();
}
