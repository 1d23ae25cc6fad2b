/*
 * Opens the image viewer when the GIF view itself is tapped. bind attaches it to gifImageView, and
 * a tap reports the attachment click to the article detail view before passing the article data
 * and attachment to ImageViewerLauncher, the same steps ImageClickListener takes for the still
 * image.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.view.View;

import com.naver.plug.cafe.ui.article.ArticleViewData;
import com.naver.plug.cafe.ui.mediaviewer.ImageViewerLauncher;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

final class ThumbnailClickListener implements View.OnClickListener {

    private final ArticleDetailFragmentView view;
    private final ArticleViewData articleData;
    private final ImageAttachment attachment;

    private ThumbnailClickListener(ArticleDetailFragmentView view, ArticleViewData articleData, ImageAttachment attachment) {
        this.view = view;
        this.articleData = articleData;
        this.attachment = attachment;
    }

    public static View.OnClickListener create(ArticleDetailFragmentView view, ArticleViewData articleData, ImageAttachment imageAttachment) {
        return new ThumbnailClickListener(view, articleData, imageAttachment);
    }

    @Override
    public void onClick(View v) {
        view.onAttachmentClicked();
        ImageViewerLauncher.showAttachment(articleData, attachment);
    }
}
