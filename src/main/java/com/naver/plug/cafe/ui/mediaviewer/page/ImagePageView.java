/*
 * Shows one full-screen image page. Binding it visible loads the media's image with Glide into a
 * zoomable photo view. Binding it hidden stops any GIF and resets zoom to the scale read when the
 * image finished loading. A load failure fills an error view, whose retry button binds the page as
 * visible again. Taps and errors reach the dialog as AdapterObservers visibility events. When the
 * root view is a DragView, zoom changes are forwarded to it. Call release before the page is
 * discarded so the image and listeners are dropped.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.cafe.ui.widget.progress.PlugProgressbar;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.dialog.MediaViewerDialog;

public class ImagePageView implements PageView {

    private static final String TAG = "b";

    private final View rootView;
    private final PlugProgressbar progressBar;

    private final View errorView;
    private final View retryButton;

    final PhotoView photoView;
    /**
     * This is set only when the root view is a DragView. release clears it, and after that
     * ScaleChangeListener forwards nothing.
     */
    ScaleListener dragListener;
    /**
     * Scale read from the photo view when the last load finished; the hidden bind restores it.
     */
    private float savedScale;

    public ImagePageView(View rootView) {
        this.rootView = rootView;
        progressBar = rootView.findViewById(R.id.full_image_progress);
        errorView = rootView.findViewById(R.id.viewer_error_view);
        retryButton = rootView.findViewById(R.id.retry);
        ResourceUtils.getTheme().applyStyle(retryButton, true);
        photoView = rootView.findViewById(R.id.full_image);

        // One shared tap listener serves all pages; a tap only posts an event and does not touch
        // this page.
        photoView.setOnViewTapListener(TapListener.getInstance());

        if (rootView instanceof DragView) {
            dragListener = (DragView) rootView;
            photoView.setOnScaleChangeListener(ScaleChangeListener.create(this));
        }
    }

    private void stopGif() {
        if (photoView.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) photoView.getDrawable()).stop();
        }
    }

    @Override
    public void release() {
        stopGif();
        Glide.clear(photoView);
        recycleImage(photoView);
        photoView.setOnScaleChangeListener(null);
        dragListener = null;
    }

    private static void recycleImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Any failure while recycling is logged and swallowed, so release carries on.
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                if (b != null) {
                    b.recycle();
                }
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bind(final Context context, final MediaViewerDialog.From from, final ArticleMedia media, boolean isVisible) {
        // Visible: load or reload the image, and point retry at this same bind call with the same
        // arguments.
        if (isVisible) {
            loadImage(context, media);

            retryButton.setOnClickListener(PageClickListener.create(this, context, from, media));
        } else {
            // Hidden: stop GIF animation and undo any zoom the user applied.
            stopGif();
            if (savedScale != photoView.getScale()) {
                photoView.setScale(savedScale);
            }
        }
    }

    private void loadImage(final Context context, ArticleMedia media) {
        // Media already flagged as failed shows its own message with no retry button, and nothing
        // is requested from the network.
        if (media.hasError(true)) {
            showError(media.getErrorMessage(true), false);
        } else {
            errorView.setVisibility(View.GONE);

            // SOURCE keeps the original downloaded data in the disk cache; dontTransform stops
            // Glide from applying a fit or crop transformation.
            Glide.with(context).load(media.getImageUri())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontTransform()
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Network failures do show the retry button.
                            showError(context.getString(R.string.network_error), true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Captured once the drawable is ready, so the hidden bind has a scale
                            // to go back to.
                            savedScale = photoView.getScale();
                            return false;
                        }
                    })
                    .into(photoView);
        }
    }

    private void showError(String message, boolean showRetryButton) {
        errorView.setVisibility(View.VISIBLE);
        ((TextView) errorView.findViewById(R.id.message)).setText(message);
        retryButton.setVisibility(showRetryButton ? View.VISIBLE : View.GONE);
        // Also posts a VisibilityEvent with View.VISIBLE to the dialog.
        AdapterObservers.post(new MediaViewerDialog.VisibilityEvent(View.VISIBLE));
    }

    @Override
    public void onPause() {
    }

    public interface ScaleListener {
        void onScaleChanged(float scale);
    }
}
