/*
 * Error callback for the first-page media request. It holds the data source it was created for and
 * forwards the error, with that source, to AllMediaDataSource's static onMediaLoadError. It is
 * built only through create, which returns it as a plain ErrorListener.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

/**
 * Passes a failed first-page load to the data source.
 */
final class MediaLoadErrorListener implements ErrorListener {
    private final AllMediaDataSource dataSource;

    private MediaLoadErrorListener(AllMediaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static ErrorListener create(AllMediaDataSource dataSource) {
        return new MediaLoadErrorListener(dataSource);
    }

    @Override
    public void onError(PlugError error) {
        AllMediaDataSource.onMediaLoadError(dataSource, error);
    }
}
