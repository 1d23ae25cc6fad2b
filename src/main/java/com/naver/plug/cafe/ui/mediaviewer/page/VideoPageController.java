/*
 * Drives one video page in the media viewer. A visible bind either shows the media's error or
 * binds the VideoPageView and adds viewer behaviour on top; a hidden bind pauses playback. While
 * visible, the page is registered on the AdapterObservers bus for drag-state events. A DRAGGING
 * event sets skipNextEvent, which the wrapped page listener consumes. A video opened from a banner
 * dismisses the whole dialog on close or on completion; any other video goes back to its
 * thumbnail.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.squareup.otto.Subscribe;

public class VideoPageController implements PageView {

    private final View view;
    final VideoPageView videoPage;

    /**
     * One-shot flag: when set, the next visible bind without an error starts playback as if the
     * thumbnail were tapped, then clears itself.
     */
    private boolean autoplay;
    /**
     * Guards against registering or unregistering twice on the bus.
     */
    private boolean registered;
    boolean skipNextEvent;

    public VideoPageController(View view) {
        this.view = view;
        videoPage = new VideoPageView(view, true);
    }

    final void postEvent() {
        AdapterObservers.post(new MediaViewerDialog.DismissEvent());
    }

    private void registerBus() {
        if (!registered) {
            registered = true;
            AdapterObservers.register(this);
        }
    }

    private void unregisterBus() {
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
        unregisterBus();
    }

    @Override
    public void bind(Context context, final MediaViewerDialog.From from, ArticleMedia media, boolean isVisible) {
        if (isVisible) {
            if (media.hasError(true)) {
                videoPage.showError(media.getErrorMessage(true));
            } else {
                videoPage.bind(context, media.vid, media.logoImage);

                // This must be read after videoPage.bind, which installs the base listener. bind
                // replaces that listener every time, so a rebind wraps the fresh listener instead
                // of stacking wrappers.
                VideoPageView.Listener listener = videoPage.getListener();
                videoPage.setListener(visible -> {
                    // A drag that just happened swallows this event
                    if (skipNextEvent) {
                        skipNextEvent = false;
                        return;
                    }
                    listener.onVisibilityChanged(visible);
                    // Each play request that gets through also posts View.GONE to the dialog.
                    AdapterObservers.post(new MediaViewerDialog.VisibilityEvent(View.GONE));
                });
                // Close button: a banner video dismisses the dialog. Any other video resets the
                // player, shows its thumbnail again and posts View.VISIBLE.
                videoPage.videoView.setOnVideoCloseClickListener(v -> {
                    if (from == MediaViewerDialog.From.BANNER) {
                        postEvent();
                    } else {
                        videoPage.videoView.reset();
                        videoPage.showThumbnail();
                        AdapterObservers.post(new MediaViewerDialog.VisibilityEvent(View.VISIBLE));
                    }
                });
                videoPage.videoView.setOnCompletionListener(mp -> {
                    if (from == MediaViewerDialog.From.BANNER) {
                        postEvent();
                    }
                });

                if (autoplay) {
                    autoplay = false;
                    // This goes through the wrapper above with true, so skipNextEvent,
                    // connectivity and data-usage checks all still apply.
                    videoPage.notifyListener(true);
                }
            }
            // The page is registered even when the media shows an error.
            registerBus();
        } else {
            videoPage.stopPlayback();
            // Unregistering stops drag events from reaching a page that is hidden.
            unregisterBus();
        }
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    @Subscribe
    public void onDragStateChanged(DragView.DragStateEvent event) {
        // Only DRAGGING sets the flag, and other states leave it alone. It stays set until the
        // next play request consumes it.
        if (event.dragState == DragView.DragState.DRAGGING) {
            skipNextEvent = true;
        }
    }

    @Override
    public void onPause() {
    }
}
