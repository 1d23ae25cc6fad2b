/*
 * Bridges a data source listener to a media viewer callback. Only a successful load calls
 * onDataChanged; a failed load has a null response and is ignored.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediadata.MootViewerDataSource;

final class MediaLoadCallbackAdapter implements AllMediaDataSource.MediaDataListener {

    private final MootViewerDataSource.MootViewerCallback callback;

    private MediaLoadCallbackAdapter(MootViewerDataSource.MootViewerCallback callback) {
        this.callback = callback;
    }

    public static AllMediaDataSource.MediaDataListener create(MootViewerDataSource.MootViewerCallback callback) {
        return new MediaLoadCallbackAdapter(callback);
    }

    @Override
    public void onResponse(MootResponses.MootMediaResponse response, PlugError error) {
        if (response != null) {
            this.callback.onDataChanged();
        }
    }

}
