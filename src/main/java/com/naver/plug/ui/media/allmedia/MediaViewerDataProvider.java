/*
 * Gives the media viewer dialog its item count and items from the shared media data source, and
 * forwards page loads to the viewer's callback.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediadata.MootViewerDataSource;
import com.naver.plug.ui.media.MediaListDataSource;

public class MediaViewerDataProvider implements MootViewerDataSource {

    private final MediaListDataSource<MootResponses.MootMediaResponse.Data, AllMediaDataSource.MediaDataListener> dataSource;
    private AllMediaDataSource.MediaDataListener responseListener;

    MediaViewerDataProvider(MediaListDataSource<MootResponses.MootMediaResponse.Data, AllMediaDataSource.MediaDataListener> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int position) {
        // -1 returns null here without reaching the data source.
        if (position == -1) {
            return null;
        }
        // Reading the last loaded item here also starts loading the next page.
        return dataSource.getItem(position);
    }

    @Override
    public int size() {
        return dataSource.getCount();
    }

    @Override
    public void setObserver(final MootViewerCallback callback) {
        // Only one adapter is registered at a time: the old one is removed before a new callback
        // is attached, and a null callback just detaches.
        if (responseListener != null) {
            dataSource.removeListener(responseListener);
            responseListener = null;
        }
        if (callback != null) {
            responseListener = MediaLoadCallbackAdapter.create(callback);
            dataSource.addListener(responseListener);
        }
    }

    static void onMediaResponse(MootViewerDataSource.MootViewerCallback callback,
            MootResponses.MootMediaResponse response, PlugError error) {
        if (response != null) {
            callback.onDataChanged();
        }
    }

}
