/*
 * Pages through the ArticleMedia of a MediaProvider, using a video page or an image page per item.
 * The page currently shown is kept in a field so it can be paused and released when the viewer
 * moves on or closes. Bus events close the viewer or change its controls. When the provider
 * reports a change, the current position is rebuilt.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.mediaviewer.model.MediaProvider;
import com.naver.plug.cafe.ui.mediaviewer.page.ImagePageView;
import com.naver.plug.cafe.ui.mediaviewer.page.PageView;
import com.naver.plug.cafe.ui.mediaviewer.page.VideoPageController;
import com.squareup.otto.Subscribe;

/**
 * The cafe media viewer: images (zoomable, GIF) and videos of a MediaProvider.
 */
public class MediaViewerDialog extends MediaPagerView {
    public enum From {
        ARTICLE, ALL_MEDIA, PROFILE, BANNER
    }

    /** Closes the open viewer. */
    public static class DismissEvent {
    }

    /** Shows (VISIBLE), hides (GONE) or toggles (-1) the viewer's controls. */
    public static class VisibilityEvent {
        public final int visibility;

        public VisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }

    private From from;
    private MediaProvider provider;
    /**
     * The one page on screen. createPage replaces it and releasePage clears it.
     */
    private PageView page;

    public MediaViewerDialog(Context context) {
        super(context);
    }

    public static MediaViewerDialog newInstance(Context context, From from, MediaProvider provider, int position) {
        final MediaViewerDialog dialog = new MediaViewerDialog(context);
        dialog.from = from;
        dialog.provider = provider;
        dialog.position = position;
        // Before the view is attached, the page container does not exist yet, and onViewCreated
        // shows the page anyway. If the list shrank below position, showPage keeps the old page.
        provider.setChangeListener(new MediaProvider.ChangeListener() {
            @Override
            public void onChanged() {
                if (dialog.isAttachedToWindow()) {
                    dialog.showPage(dialog.position);
                }
            }
        });
        return dialog;
    }

    @Override
    int getCount() {
        return provider.getCount();
    }

    @Override
    View createPage(Context context, int position) {
        ArticleMedia media = provider.getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The media type picks both the layout and the page class.
        if (media.isVideo()) {
            page = new VideoPageController(inflater.inflate(R.layout.item_viewer_video, null));
        } else {
            page = new ImagePageView(inflater.inflate(R.layout.item_viewer_image, null));
        }
        // The origin is passed to the page so it can adapt to where the viewer was opened from.
        page.bind(context, from, media, true);
        return page.getView();
    }

    @Override
    void releasePage() {
        // releasePage also runs from onDestroy, when a page may never have been created.
        if (page != null) {
            // The page is paused before it is released.
            page.onPause();
            page.release();
            page = null;
        }
    }

    /**
     * This is delivered through the bus that MediaPagerView registers this viewer on, and it
     * closes the whole viewer.
     */
    @Subscribe
    public void onDismiss(DismissEvent event) {
        dismiss();
    }

    @Subscribe
    public void onVisibility(VisibilityEvent event) {
        // The event value goes straight to setControlsVisibility, where -1 toggles.
        setControlsVisibility(event.visibility);
    }
}
