/*
 * Shared single instance that handles a failed next-page request by hiding the loading indicator;
 * the error goes no further, so the list keeps its current pages.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class NextPageErrorListener implements ErrorListener {

    private static final NextPageErrorListener INSTANCE = new NextPageErrorListener();

    public static ErrorListener getInstance() {
        return INSTANCE;
    }

    private NextPageErrorListener() {
    }

    @Override
    public void onError(PlugError error) {
        TabNavigator.hideLoading();
    }

}
