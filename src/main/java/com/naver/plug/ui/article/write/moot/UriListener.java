/*
 * Passes a Uri result from PhotoCompressTask.UriCallback straight to the write activity's
 * addImageWithUri. It carries no attachment or list, only the Uri it receives.
 */
package com.naver.plug.ui.article.write.moot;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.PhotoCompressTask;

final class UriListener implements PhotoCompressTask.UriCallback {
    private final ArticleWriteActivity activity;

    private UriListener(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static PhotoCompressTask.UriCallback create(ArticleWriteActivity activity) {
        return new UriListener(activity);
    }

    @Override
    public void onResult(Uri uri) {
        activity.addImageWithUri(uri);
    }
}
