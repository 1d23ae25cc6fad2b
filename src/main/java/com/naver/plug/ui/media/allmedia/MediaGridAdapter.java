/*
 * Lounge media grid adapter. Each thumbnail comes from the item's image post, or from its video
 * post when there is no image, resized to the article-list photo size. The base selection is
 * exposed under item-named methods.
 */
package com.naver.plug.ui.media.allmedia;

import android.content.Context;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.ui.media.MediaListDataSource;
import com.naver.plug.ui.media.MediaRowsAdapter;

/**
 * Lounge photo or video thumbnails in rows.
 */
class MediaGridAdapter extends MediaRowsAdapter<MootResponses.MootMediaResponse.Data> {

    MediaGridAdapter(Context context, int columns, MediaListDataSource<MootResponses.MootMediaResponse.Data, ?> dataSource) {
        super(context, columns, dataSource);
    }

    @Override
    protected String getThumbnailUrl(MootResponses.MootMediaResponse.Data item) {
        // When postImage is null, postVideo and its content must be present, since that branch
        // reads them without a check.
        return ImageUrlUtils.getResizedUrl(item.postImage != null ? item.postImage.content.imageUrl : item.postVideo.content.imageUrl,
                MootAccount.ARTICLES_LIST_PHOTO);
    }

    MootResponses.MootMediaResponse.Data getSelectedItem() {
        return getSelected();
    }

    void setSelectedItem(MootResponses.MootMediaResponse.Data item) {
        setSelected(item);
    }
}
