/*
 * Cafe media grid adapter. Each cell's thumbnail is the item's image URI as a string, and the base
 * selection is exposed under media-named methods.
 */
package com.naver.plug.ui.media.cafe;

import android.content.Context;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.media.MediaListDataSource;
import com.naver.plug.ui.media.MediaRowsAdapter;

/**
 * Cafe photo or video thumbnails in rows.
 */
class MediaListAdapter extends MediaRowsAdapter<ArticleMedia> {

    MediaListAdapter(Context context, int columns, MediaListDataSource<ArticleMedia, ?> dataSource) {
        super(context, columns, dataSource);
    }

    @Override
    protected String getThumbnailUrl(ArticleMedia item) {
        // getImageUri must return a URI here, since calling toString on null throws.
        return item.getImageUri().toString();
    }

    ArticleMedia getSelectedMedia() {
        return getSelected();
    }

    void setSelectedMedia(ArticleMedia media) {
        setSelected(media);
    }
}
