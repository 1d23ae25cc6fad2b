/*
 * Bridges data source load results to the media viewer's ChangeListener. Each successful page
 * calls onChanged, so the viewer can pick up the larger count.
 */
package com.naver.plug.ui.media.cafe;

import com.naver.plug.cafe.api.response.ArticleMediaListResponse;
import com.naver.plug.cafe.ui.mediaviewer.model.MediaProvider;
import com.naver.plug.core.api.PlugError;

final class ViewerCallback implements MediaDataSource.ResultCallback {
    private final MediaProvider.ChangeListener listener;

    private ViewerCallback(MediaProvider.ChangeListener listener) {
        this.listener = listener;
    }

    public static MediaDataSource.ResultCallback create(MediaProvider.ChangeListener listener) {
        return new ViewerCallback(listener);
    }

    @Override
    public void onResult(ArticleMediaListResponse response, PlugError error) {
        // A null response marks a failed load. The viewer is not told of errors and keeps its
        // current items.
        if (response == null) {
            return;
        }
        listener.onChanged();
    }
}
