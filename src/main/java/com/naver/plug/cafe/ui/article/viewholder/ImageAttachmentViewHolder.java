/*
 * Binds one image attachment row in an article detail list, showing a still bitmap in imageView
 * and, for GIFs, a play button that starts an animated load into gifImageView. bind sizes both
 * image views from the screen width and the attachment's pixel size, loads the still and wires the
 * click listeners. GifClickListener later calls loadGif, which first resets every other visible
 * holder so those rows go back to their still image. reset restores the still-image state, and
 * isGif, set by bind, decides whether the play button shows.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.article.ArticleViewData;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import android.util.Pair;

public class ImageAttachmentViewHolder {
    /**
     * Reference widths in attachment pixels: attachments at or below this width are scaled
     * relative to the available width, and wider ones fill it. The larger value applies when
     * ResourceUtils reports a large screen.
     */
    private static final int SMALL_WIDTH = 360;
    private static final int LARGE_WIDTH = 540;

    private ImageView imageView;
    private ImageView gifImageView;
    private ImageView gifPlayButton;
    private ProgressBar gifProgressBar;

    /**
     * Set by bind; reset and the still-load callback read it to decide whether the play button
     * shows.
     */
    private boolean isGif;

    public ImageAttachmentViewHolder(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        gifImageView = (ImageView) itemView.findViewById(R.id.gif_image_view);
        gifPlayButton = (ImageView) itemView.findViewById(R.id.gif_play);
        gifProgressBar = (ProgressBar) itemView.findViewById(R.id.gif_progress_bar);
    }

    /**
     * The play button stays hidden until the still bitmap arrives, and then appears only for GIFs.
     */
    public void bind(ArticleDetailFragmentView view, ImageAttachment imageAttachment, ArticleViewData articleData) {
        if (view == null) {
            return;
        }
        // A zero or negative dimension would divide by zero in computeDisplaySize, so such
        // attachments are not shown; a recycled row keeps no image, GIF or click of its last one.
        if (imageAttachment.getWidth() <= 0 || imageAttachment.getHeight() <= 0) {
            isGif = false;
            imageView.setTag(R.id.glide_image_url_tag, null);
            Glide.clear(imageView);
            imageView.setOnClickListener(null);
            reset();
            return;
        }

        isGif = imageAttachment.isGif();
        Pair<Integer, Integer> size = computeDisplaySize(view.getContext(), imageAttachment);
        int displayWidth = size.first, displayHeight = size.second;

        setViewSize(imageView, displayWidth, displayHeight);
        setViewSize(gifImageView, displayWidth, displayHeight);

        // init views
        gifPlayButton.setVisibility(View.GONE);
        gifPlayButton.setOnClickListener(
                GifClickListener.create(this, view, imageAttachment, displayWidth, displayHeight));

        // load image
        String imageUrl = imageAttachment.getArticleImageUri().toString();
        // The tag holds the URL while a still load is in flight and is cleared when it succeeds or
        // fails. A rebind with the same URL during that time starts no second request, while a
        // later rebind loads again.
        if (!TextUtils.equals(imageUrl, (String) imageView.getTag(R.id.glide_image_url_tag))) {
            imageView.setTag(R.id.glide_image_url_tag, imageUrl);
            Glide.with(view.getContext()).load(imageUrl).asBitmap()
                    .override(displayWidth, displayHeight).centerCrop()
                    .dontAnimate()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            imageView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imageView.setTag(R.id.glide_image_url_tag, null);
                            // Reads isGif when the callback runs, so it follows the holder's most
                            // recent bind.
                            gifPlayButton.setVisibility(isGif ? View.VISIBLE : View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(ImageClickListener.create(view, articleData, imageAttachment));

        // Drops any GIF left in this recycled row by an earlier binding.
        Glide.clear(gifImageView);
        gifImageView.setVisibility(View.GONE);
        gifImageView.setOnClickListener(ThumbnailClickListener.create(view, articleData, imageAttachment));

        gifProgressBar.setVisibility(View.GONE);
    }

    /**
     * Expects view.getListView() to be the list holding these rows. The still image stays visible
     * under the progress bar until the GIF is ready; on failure, reset brings back the still image
     * and its play button.
     */
    final void loadGif(ArticleDetailFragmentView view, ImageAttachment imageAttachment, int displayWidth, int displayHeight) {
        resetOtherViews(view.getListView());

        imageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        gifPlayButton.setVisibility(View.GONE);
        gifProgressBar.setVisibility(View.VISIBLE);

        // Unlike the center-cropped still, the GIF skips Glide's memory cache, has its source
        // cached on disk and is left untransformed.
        Glide.with(view.getContext()).load(imageAttachment.getViewerImageUri()).asGif()
                .dontAnimate().dontTransform()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(displayWidth, displayHeight)
                .listener(new RequestListener<Uri, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GifDrawable> target, boolean isFirstResource) {
                        reset();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Uri model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        imageView.setVisibility(View.GONE);
                        gifImageView.setVisibility(View.VISIBLE);
                        gifPlayButton.setVisibility(View.GONE);
                        gifProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(gifImageView);
    }

    /**
     * Reaches other rows only through each child view's own tag; children tagged with anything
     * other than an ImageAttachmentViewHolder are skipped.
     */
    private void resetOtherViews(ListView listView) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View itemView = listView.getChildAt(i);
            if (itemView != null) {
                Object tag = itemView.getTag();
                if (tag instanceof ImageAttachmentViewHolder) {
                    ImageAttachmentViewHolder holder = (ImageAttachmentViewHolder) tag;
                    if (this != holder) {
                        holder.reset();
                    }
                }
            }
        }
    }

    public void reset() {
        Glide.clear(gifImageView);

        imageView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        gifPlayButton.setVisibility(isGif ? View.VISIBLE : View.GONE);
        gifProgressBar.setVisibility(View.GONE);
    }

    private void setViewSize(View view, int displayWidth, int displayHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Example on a small screen: a display width of 1080 and a margin dimension of 24 give 1032.
     * An attachment of 180 by 240 is at most 360 wide, so the width becomes 1032 * 180 / 360 = 516
     * and the height 516 * 240 / 180 = 688. A wider attachment keeps the full 1032.
     */
    private Pair<Integer, Integer> computeDisplaySize(Context context, ImageAttachment imageAttachment) {
        int sizeBenchmark = ResourceUtils.isLargeScreen() ? LARGE_WIDTH : SMALL_WIDTH;
        int totalMargin = (int) (context.getResources()
                .getDimension(R.dimen.article_media_item_margin) * 2);
        int displayWidth = ResourceUtils.getDisplayInfo().getWidth() - totalMargin;
        if (imageAttachment.getWidth() <= sizeBenchmark) {
            displayWidth = displayWidth * imageAttachment.getWidth() / sizeBenchmark;
        }
        int displayHeight = displayWidth * imageAttachment.getHeight() / imageAttachment.getWidth();
        return fitWithinLimit(displayWidth, displayHeight);
    }

    /**
     * Shrinks both sides by the same fraction so the longer side comes to about 4096 and the
     * aspect ratio holds. For 1000 by 8192 the ratio is 4096 / 8192 = 0.5, giving 500 by 4096.
     */
    private Pair<Integer, Integer> fitWithinLimit(int displayWidth, int displayHeight) {
        if (displayWidth > 4096 || displayHeight > 4096) {
            int max = Math.max(displayWidth, displayHeight);
            float ratio = (float) (max - 4096) / max;
            displayWidth = displayWidth - (int) (displayWidth * ratio);
            displayHeight = displayHeight - (int) (displayHeight * ratio);
        }
        return new Pair<>(displayWidth, displayHeight);
    }
}
