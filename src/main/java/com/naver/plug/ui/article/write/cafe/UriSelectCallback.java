/*
 * Passes a Uri result from PhotoCompressTask.UriCallback straight to the write activity's
 * onUriSelect. Unlike the attach callback, it carries no attachment or list, only the Uri itself.
 */
package com.naver.plug.ui.article.write.cafe;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.PhotoCompressTask;

final class UriSelectCallback implements PhotoCompressTask.UriCallback {
    private final ArticleWriteActivity activity;

    private UriSelectCallback(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static PhotoCompressTask.UriCallback create(ArticleWriteActivity activity) {
        return new UriSelectCallback(activity);
    }

    @Override
    public void onResult(Uri uri) {
        activity.onUriSelect(uri);
    }
}
