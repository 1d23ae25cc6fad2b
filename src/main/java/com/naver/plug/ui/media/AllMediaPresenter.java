package com.naver.plug.ui.media;

import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Presenter of the all-media grid: cafe (media.cafe) or lounge (media.allmedia).
 */
public interface AllMediaPresenter {
    void setupView();

    /** The screen is shown: listen to the data source and load it when empty. */
    void onShow();

    /**
     * Called on pause; it undoes the listening that onShow starts.
     */
    void detachListener();

    void reloadData();

    void refreshList();

    void logSceneEnter();

    void logPostClick();

    /**
     * The list that the grid fills.
     */
    ListView getListView();

    ListAdapter getListAdapter();
}
