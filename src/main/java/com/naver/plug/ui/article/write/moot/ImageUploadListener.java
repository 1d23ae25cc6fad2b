/*
 * Passes a Uri result from PhotoCompressTask.UriCallback to the write activity's onImageRead,
 * together with the attachment and list captured in create. The Uri is forwarded unchanged, and
 * the attachment and list are the same references given to create, so the activity can match the
 * result to the image it began reading.
 */
package com.naver.plug.ui.article.write.moot;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.PhotoCompressTask;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;

import java.util.List;

final class ImageUploadListener implements PhotoCompressTask.UriCallback {
    private final ArticleWriteActivity activity;
    private final ImageAttachment attachment;
    private final List list;

    private ImageUploadListener(ArticleWriteActivity activity, ImageAttachment attachment, List list) {
        this.activity = activity;
        this.attachment = attachment;
        this.list = list;
    }

    public static PhotoCompressTask.UriCallback create(ArticleWriteActivity activity, ImageAttachment attachment, List list) {
        return new ImageUploadListener(activity, attachment, list);
    }

    @Override
    public void onResult(Uri uri) {
        activity.onImageRead(attachment, list, uri);
    }
}
