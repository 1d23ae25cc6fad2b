/*
 * Shows one still image or GIF on a media viewer page. The constructor sends taps on the photo
 * view to the shared tap listener, and when the root is a DragView it reports zoom changes to that
 * view. bind loads the image with Glide only while the page is visible and arms the retry button
 * with the same arguments; when the page is hidden it only stops a running GIF. release stops the
 * GIF, cancels Glide, frees the displayed bitmap and undoes the scale wiring.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.widget.dragviewer.DragView;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

public class MediaViewHolder implements MediaHolder {

    private static final String TAG = "b";

    private final View root;
    final PhotoView photoView;
    /**
     * Set only when the root view is a DragView and cleared by release, so ScaleChangeListener
     * checks it for null.
     */
    ScaleListener listener;
    private final View errorView;
    private final View retryButton;

    public MediaViewHolder(View view) {
        root = view;
        errorView = root.findViewById(R.id.viewer_error_view);
        retryButton = root.findViewById(R.id.retry);
        // Styles the retry button with the current theme.
        ResourceUtils.getTheme().applyStyle(retryButton, true);
        photoView = view.findViewById(R.id.full_image);
        photoView.setOnViewTapListener(ImageTapListener.getInstance());
        if (view instanceof DragView) {
            // The drag view gets the photo's current scale on every zoom change.
            listener = (DragView) view;
            photoView.setOnScaleChangeListener(ScaleChangeListener.create(this));
        }
    }

    private void stopGif() {
        // Only an animated GIF drawable is stopped; static images are left alone.
        if (photoView.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) photoView.getDrawable()).stop();
        }
    }

    @Override
    public void release() {
        stopGif();
        // Cancels any pending load into the photo view before its drawable is removed.
        Glide.clear(photoView);
        releaseImage(photoView);
        photoView.setOnScaleChangeListener(null);
        listener = null;
    }

    /**
     * Recycles the bitmap of a BitmapDrawable, detaches the drawable's callback and then clears
     * the view, so the recycled bitmap is not drawn again. Any exception is only logged, so
     * release does not fail because of it.
     */
    private static void releaseImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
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
        return root;
    }

    @Override
    public void bind(Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean visibleToUser) {
        if (visibleToUser) {
            // Loads only when the entry has post image content; otherwise the view keeps what it
            // already showed.
            if (data.postImage != null && data.postImage.content != null) {
                loadImage(context, data);
            }
            // Rebuilt on each visible bind so a retry replays this exact context, source and
            // entry.
            retryButton.setOnClickListener(RetryClickListener.create(this, context, from, data));
        } else {
            // Leaving the screen stops only GIF animation.
            stopGif();
        }
    }

    @Override
    public void detach() {
    }

    private void loadImage(Context context, MootResponses.MootMediaResponse.Data data) {
        // The error view is hidden before each attempt, so a retry starts from a clean page.
        errorView.setVisibility(View.GONE);

        // The source URL is resized to the viewer image size.
        String url = ImageUrlUtils.getResizedUrl(data.postImage.content.imageUrl, MootAccount.VIEWER_IMAGE);
        // Animation and transformation are off, and the disk cache keeps the original download.
        Glide
                .with(context).load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load shows the error view with its retry button.
                        errorView.setVisibility(View.VISIBLE);
                        // False leaves the failure to Glide's default handling for the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // False lets Glide put the drawable into the photo view as usual.
                        return false;
                    }
                })
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .into(photoView);
    }

    /**
     * Receives the photo view's absolute scale, not the factor of a single gesture.
     */
    public interface ScaleListener {
        void onScale(float scale);
    }

}
