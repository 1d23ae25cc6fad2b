/*
 * Lays out and fills the video block of a post by sizing it from the screen width, loading a
 * thumbnail with Glide, and making the thumbnail start playback when tapped. View lookups happen
 * once in the constructor, and bind can be repeated for each post. While an image load is in
 * flight, the thumbnail view carries its source URL as a tag, and the tag is cleared when Glide
 * finishes or fails.
 */
package com.naver.plug.moot.ui.article.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class VideoViewHolder {
    private final View root;
    private final ImageView videoLog;
    private final View videoGradient;

    public VideoViewHolder(View view) {
        root = view;
        videoLog = view.findViewById(R.id.video_log);
        videoGradient = view.findViewById(R.id.video_gradient);
    }

    public void bind(final MootArticleDetailFragmentView detailView, VideoAttachment videoAttachment, final ArticleViewData article) {
        // Returning early leaves the previous size, image and click listener in place.
        if (detailView == null) {
            return;
        }

        int videoHeight = computeVideoHeight(detailView.getContext());
        DisplayUtils.setSize(root, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        // The gradient overlay gets half the block height.
        DisplayUtils.setSize(videoGradient, ViewGroup.LayoutParams.MATCH_PARENT, videoHeight / 2);

        String thumbnailUrl = videoAttachment.videoUri.toString();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // The tag records which URL is loading, and both listener callbacks clear it.
            videoLog.setTag(R.id.glide_image_url_tag, thumbnailUrl);
            String imageUrl = ImageUrlUtils.toThumbnailUrl(thumbnailUrl);
            Glide.with(detailView.getContext())
                    .load(imageUrl)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            videoLog.setTag(R.id.glide_image_url_tag, null);
                            // Returning false in both callbacks lets Glide apply its own default
                            // handling of the result or error to the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            videoLog.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .into(videoLog);
        }
        // The listener is set even when the URL is empty, so a tap still calls into playback with
        // an empty key.
        videoLog.setOnClickListener(DetailActionClickListener.create(detailView, article, thumbnailUrl));
    }

    private int computeVideoHeight(Context context) {
        // Example: a 1080 px display width and a 16 px margin dimension give a margin of 32, then
        // (1080 - 32) * 0.56 = 586.88, truncated to 586 px, and the gradient becomes 293 px.
        int margin = (int) (2 * context.getResources().getDimension(R.dimen.article_media_item_margin));
        return (int) ((ResourceUtils.getDisplayInfo().getWidth() - margin) * 0.56);
    }
}
