/*
 * Presents a video entry in the media viewer by driving a VideoViewHolder and the adapter event
 * bus. Each visible bind loads the thumbnail and wraps the holder's visibility listener so that a
 * drag suppresses the next play request. It also sets close and completion behaviour by source:
 * for a banner, both closing and finishing the video post a close event. The presenter stays
 * registered on the bus only while visible, where it listens for drag state, and leaves it when
 * hidden or released.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;
import com.squareup.otto.Subscribe;

public class MootMediaPresenter implements MediaHolder {

    private final View view;
    final VideoViewHolder viewer;

    /**
     * Set by a drag and cleared by the next visibility callback, which that callback then skips.
     */
    boolean ignoreNextEvent = false;

    /**
     * Keeps the presenter from registering with the bus, or unregistering from it, twice.
     */
    private boolean registered;
    /**
     * Set from outside before bind; the next visible bind then starts playback at once, with the
     * data check on.
     */
    private boolean pendingShow;

    public MootMediaPresenter(View view) {
        this.view = view;
        this.viewer = new VideoViewHolder(view, true);
    }

    final void postCloseEvent() {
        AdapterObservers.post(new MootMediaViewerDialog.CloseEvent());
    }

    private void register() {
        if (!registered) {
            registered = true;
            AdapterObservers.register(this);
        }
    }

    private void unregister() {
        if (registered) {
            registered = false;
            AdapterObservers.unregister(this);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void release() {
        unregister();
    }

    @Override
    public void detach() {
    }

    @Override
    public void bind(Context context, final MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean visibleToUser) {
        if (visibleToUser) {
            viewer.bindVideo(context, data.postVideo.content.videoId, data.postVideo.content.imageUrl);
            // Must come after bindVideo, so the captured listener is the one bindVideo just
            // installed, which runs the network checks and the play request.
            VideoViewHolder.VisibilityListener oldListener = viewer.getListener();
            viewer.setListener(checkDataUsage -> {
                // The event that follows a drag is skipped.
                if (ignoreNextEvent) {
                    ignoreNextEvent = false;
                    return;
                }
                oldListener.onVisibilityChanged(checkDataUsage);
                // After the inner listener runs, a GONE visibility event is posted.
                AdapterObservers.post(new MootMediaViewerDialog.VisibilityEvent(View.GONE));
            });
            viewer.videoView.setOnVideoCloseClickListener(closeView -> {
                if (from == MootMediaViewerDialog.From.BANNER) {
                    postCloseEvent();
                } else {
                    // Outside a banner, closing stops playback, brings back the thumbnail and
                    // posts a VISIBLE event.
                    viewer.videoView.stopVideo();
                    viewer.showThumb();
                    AdapterObservers.post(new MootMediaViewerDialog.VisibilityEvent(View.VISIBLE));
                }
            });
            viewer.videoView.setOnCompletionListener(player -> {
                if (from == MootMediaViewerDialog.From.BANNER) {
                    postCloseEvent();
                }
            });

            if (pendingShow) {
                pendingShow = false;
                viewer.notifyVisibility(true);
            }

            register();
        } else {
            // A hidden page pauses playback and stops receiving drag events.
            viewer.pauseVideo();
            unregister();
        }
    }

    public void setPendingShow(boolean pending) {
        this.pendingShow = pending;
    }

    @Subscribe
    public void onDragState(DragView.DragStateEvent event) {
        if (event.dragState == DragView.DragState.DRAGGING) {
            ignoreNextEvent = true;
        }
    }
}
