/*
 * Handles a tap on a video row's logo image. It reports the attachment click to the article detail
 * view, then passes the article data and the video attachment to ImageViewerLauncher.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.view.View;

import com.naver.plug.cafe.ui.article.ArticleViewData;
import com.naver.plug.cafe.ui.mediaviewer.ImageViewerLauncher;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

final class VideoClickListener implements View.OnClickListener {

    private final ArticleDetailFragmentView view;
    private final ArticleViewData articleData;
    /**
     * Captured when VideoAttachmentViewHolder binds the row; a rebind installs a new listener
     * rather than changing these.
     */
    private final VideoAttachment attachment;

    private VideoClickListener(ArticleDetailFragmentView view, ArticleViewData articleData, VideoAttachment attachment) {
        this.view = view;
        this.articleData = articleData;
        this.attachment = attachment;
    }

    public static View.OnClickListener create(ArticleDetailFragmentView view, ArticleViewData articleData, VideoAttachment attachment) {
        return new VideoClickListener(view, articleData, attachment);
    }

    @Override
    public void onClick(View v) {
        view.onAttachmentClicked();
        ImageViewerLauncher.showAttachment(articleData, attachment);
    }
}
