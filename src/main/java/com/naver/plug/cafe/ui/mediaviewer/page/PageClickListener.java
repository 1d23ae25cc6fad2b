/*
 * Retry handler for an image page. It holds the arguments of the original bind and, on click,
 * binds the page as visible again. That reruns the image load and installs a fresh retry handler.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.dialog.MediaViewerDialog;

final class PageClickListener implements View.OnClickListener {

    private final ImagePageView pageView;
    private final Context context;
    private final MediaViewerDialog.From from;
    private final ArticleMedia media;

    private PageClickListener(ImagePageView pageView, Context context, MediaViewerDialog.From from, ArticleMedia media) {
        this.pageView = pageView;
        this.context = context;
        this.from = from;
        this.media = media;
    }

    public static View.OnClickListener create(ImagePageView pageView, Context context, MediaViewerDialog.From from, ArticleMedia media) {
        return new PageClickListener(pageView, context, from, media);
    }

    @Override
    public void onClick(View v) {
        // isVisible is always true here, so a click never takes the hidden path that stops GIFs
        // and resets zoom.
        pageView.bind(context, from, media, true);
    }
}
