/*
 * Volley success callback for the first media page. create binds it to one data source, and
 * onResponse casts the untyped response to a media response before passing both to
 * AllMediaDataSource.onMediaLoaded.
 */
package com.naver.plug.ui.media.allmedia;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * Passes the first media page to the data source.
 */
final class MediaLoadedListener implements Response.Listener {
    private final AllMediaDataSource dataSource;

    private MediaLoadedListener(AllMediaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static Response.Listener create(AllMediaDataSource dataSource) {
        return new MediaLoadedListener(dataSource);
    }

    @Override
    public void onResponse(Object response) {
        AllMediaDataSource.onMediaLoaded(dataSource, (MootResponses.MootMediaResponse) response);
    }
}
