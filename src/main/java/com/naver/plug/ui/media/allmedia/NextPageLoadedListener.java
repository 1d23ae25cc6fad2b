/*
 * Volley success callback for a later media page. Bound to one data source by create, it casts the
 * raw response to a media response and hands both to AllMediaDataSource.onNextPageLoaded.
 */
package com.naver.plug.ui.media.allmedia;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * Passes a further media page to the data source.
 */
final class NextPageLoadedListener implements Response.Listener {
    private final AllMediaDataSource dataSource;

    private NextPageLoadedListener(AllMediaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static Response.Listener create(AllMediaDataSource dataSource) {
        return new NextPageLoadedListener(dataSource);
    }

    @Override
    public void onResponse(Object response) {
        // A response of any other type throws ClassCastException at this cast.
        AllMediaDataSource.onNextPageLoaded(dataSource, (MootResponses.MootMediaResponse) response);
    }
}
