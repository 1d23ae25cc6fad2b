/*
 * Exposes a MediaListDataSource to the media viewer as a MediaProvider, reading items and counts
 * straight from it. setChangeListener wraps the viewer's listener in a ViewerCallback registered
 * on the data source, so the viewer hears about newly loaded pages.
 */
package com.naver.plug.ui.media.cafe;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.mediaviewer.model.MediaProvider;
import com.naver.plug.ui.media.MediaListDataSource;

public class MediaItemProvider implements MediaProvider {
    private final MediaListDataSource<ArticleMedia, MediaDataSource.ResultCallback> dataSource;
    /**
     * Callback currently registered on the data source for the viewer, kept so it can be removed
     * when the listener is replaced or cleared.
     */
    private MediaDataSource.ResultCallback pendingListener;

    public MediaItemProvider(MediaListDataSource<ArticleMedia, MediaDataSource.ResultCallback> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public ArticleMedia getItem(int position) {
        // Reads near the end through the viewer also trigger the data source's next-page load.
        return dataSource.getItem(position);
    }

    @Override
    public int getCount() {
        return dataSource.getCount();
    }

    @Override
    public void setChangeListener(final ChangeListener listener) {
        // Unregisters the old callback first, so replacing the listener never leaves two callbacks
        // registered. A null listener only unregisters.
        if (pendingListener != null) {
            dataSource.removeListener(pendingListener);
            pendingListener = null;
        }
        if (listener != null) {
            pendingListener = ViewerCallback.create(listener);
            dataSource.addListener(pendingListener);
        }
    }
}
