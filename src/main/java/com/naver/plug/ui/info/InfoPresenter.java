package com.naver.plug.ui.info;

/**
 * Loads the community's info into an InfoFragmentView.
 */
public interface InfoPresenter {
    /**
     * Each call sends a new request; a previous one is not cancelled.
     */
    void load();
}
