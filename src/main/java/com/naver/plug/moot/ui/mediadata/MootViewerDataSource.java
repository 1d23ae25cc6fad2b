package com.naver.plug.moot.ui.mediadata;

import com.naver.plug.moot.api.response.MootResponses;

/**
 * A media data source for the media viewer.
 */
public interface MootViewerDataSource {

    /**
     * Lets a data source report that its items changed.
     */
    interface MootViewerCallback {

        void onDataChanged();

    }

    void setObserver(MootViewerCallback observer);

    /**
     * May return null; MediaDataList does so for an out-of-range position.
     */
    MootResponses.MootMediaResponse.Data getItem(int position);

    int size();

}
