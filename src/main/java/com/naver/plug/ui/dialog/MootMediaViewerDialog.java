/*
 * Pages through the media of a MootViewerDataSource, using a video holder when an item has
 * postVideo and an image holder otherwise. The current holder is kept so it can be detached and
 * released when the page changes or the viewer closes. Bus events close the viewer or change its
 * controls. A data change from the source rebuilds the current page.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediadata.MootViewerDataSource;
import com.naver.plug.moot.ui.mediaviewer.MediaHolder;
import com.naver.plug.moot.ui.mediaviewer.MediaViewHolder;
import com.naver.plug.moot.ui.mediaviewer.MootMediaPresenter;
import com.squareup.otto.Subscribe;

/**
 * The lounge media viewer: photos and videos of a MootViewerDataSource.
 */
public class MootMediaViewerDialog extends MediaPagerView {
    public enum From {
        ARTICLE, ALL_MEDIA, PROFILE, BANNER
    }

    /** Closes the open viewer. */
    public static class CloseEvent {
    }

    /** Shows (0), hides (8) or toggles (-1) the viewer's controls. */
    public static class VisibilityEvent {
        public final int visibility;

        public VisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }

    private From from;
    private MootViewerDataSource dataSource;
    /**
     * The holder of the page on screen. createPage replaces it and releasePage clears it.
     */
    private MediaHolder holder;

    public MootMediaViewerDialog(Context context) {
        super(context);
    }

    public static MootMediaViewerDialog newInstance(Context context, From from, MootViewerDataSource dataSource,
                                                    int position) {
        final MootMediaViewerDialog dialog = new MootMediaViewerDialog(context);
        dialog.from = from;
        dialog.dataSource = dataSource;
        dialog.position = position;
        // Rebuilds the current page only once the viewer is attached, because the page container
        // exists only after the view is created.
        dataSource.setObserver(new MootViewerDataSource.MootViewerCallback() {
            @Override
            public void onDataChanged() {
                if (dialog.isAttachedToWindow()) {
                    dialog.showPage(dialog.position);
                }
            }
        });
        return dialog;
    }

    @Override
    int getCount() {
        // Read on each showPage, so new data changes the page range and the counter.
        return dataSource.size();
    }

    @Override
    View createPage(Context context, int position) {
        MootResponses.MootMediaResponse.Data data = dataSource.getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // An item counts as a video only when postVideo is set. Every other item is shown as an
        // image.
        if (data.postVideo != null) {
            holder = new MootMediaPresenter(inflater.inflate(R.layout.item_viewer_video, null));
        } else {
            View page = inflater.inflate(R.layout.item_viewer_image, null);
            // the lounge's image page has no progress of its own; the layout is shared with the cafe viewer
            page.findViewById(R.id.full_image_progress).setVisibility(View.GONE);
            holder = new MediaViewHolder(page);
        }
        // The origin is handed to the holder along with the item.
        holder.bind(context, from, data, true);
        return holder.getView();
    }

    @Override
    void releasePage() {
        // releasePage also runs from onDestroy, possibly before any holder exists.
        if (holder != null) {
            // The holder is detached before it is released.
            holder.detach();
            holder.release();
            holder = null;
        }
    }

    /**
     * Delivered through the bus registration done in MediaPagerView.
     */
    @Subscribe
    public void onClose(CloseEvent event) {
        dismiss();
    }

    @Subscribe
    public void onVisibility(VisibilityEvent event) {
        // The event value is passed through unchanged, and -1 toggles.
        setControlsVisibility(event.visibility);
    }
}
