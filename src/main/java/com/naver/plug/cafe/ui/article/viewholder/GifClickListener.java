/*
 * Handles a tap on an image row's GIF play button. It reports the attachment click to the article
 * detail view, then asks the owning ImageAttachmentViewHolder to start loading the animated image
 * at the size captured when the row was bound.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.view.View;

import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

final class GifClickListener implements View.OnClickListener {

    private final ImageAttachmentViewHolder viewHolder;
    private final ArticleDetailFragmentView view;
    private final ImageAttachment attachment;
    /**
     * Display size in pixels from the holder's bind, so the GIF loads into the same box as the
     * still image.
     */
    private final int width;
    private final int height;

    private GifClickListener(ImageAttachmentViewHolder viewHolder, ArticleDetailFragmentView view, ImageAttachment attachment, int width, int height) {
        this.viewHolder = viewHolder;
        this.view = view;
        this.attachment = attachment;
        this.width = width;
        this.height = height;
    }

    public static View.OnClickListener create(ImageAttachmentViewHolder holder, ArticleDetailFragmentView view,
                                              ImageAttachment attachment, int width, int height) {
        return new GifClickListener(holder, view, attachment, width, height);
    }

    @Override
    public void onClick(View v) {
        // click, start loading
        view.onAttachmentClicked();
        viewHolder.loadGif(view, attachment, width, height);
    }
}
