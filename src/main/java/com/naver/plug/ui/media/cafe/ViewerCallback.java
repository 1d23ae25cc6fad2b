package com.naver.plug.ui.media.cafe;

import com.naver.plug.cafe.api.response.ArticleMediaListResponse;
import com.naver.plug.cafe.ui.viewer.media.ItemProvider;
import com.naver.plug.core.api.PlugError;

/**
 * Bridges data-source results to the viewer, signalling a change only when a page has loaded.
 */
final class ViewerCallback implements MediaDataSource.ResultCallback {
    private final ItemProvider.ItemListener listener;

    private ViewerCallback(ItemProvider.ItemListener listener) {
        this.listener = listener;
    }

    public static MediaDataSource.ResultCallback create(ItemProvider.ItemListener listener) {
        return new ViewerCallback(listener);
    }

    @Override
    public void onResult(ArticleMediaListResponse response, PlugError error) {
        ItemProvider.ItemListener itemListener = listener;
        // Errors are ignored here; the viewer keeps showing the items it already has.
        if (response == null) {
            return;
        }
        itemListener.onDataChanged();
    }
}
