package com.naver.plug.cafe.ui.mediaviewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.dialog.MediaViewerDialog;

/** One page of the media viewer: an image or a video. */
public interface PageView {
    View getView();

    /** Shows media; isVisible: whether this page is the one on screen. */
    void bind(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean isVisible);

    void onPause();

    void release();
}
