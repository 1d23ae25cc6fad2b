/*
 * Binds one video attachment row. The row's height comes from the screen width less the item
 * margins, and a gradient overlay takes half of it. The logo image is loaded with Glide, and a tap
 * on it opens the attachment through VideoClickListener.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.article.ArticleViewData;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class VideoAttachmentViewHolder {
    /**
     * The row's root view. In bind, the parameter of the same name is the article detail view, so
     * this.view is the one that gets sized.
     */
    private final View view;
    private final ImageView videoLogView;
    private final View gradientView;

    public VideoAttachmentViewHolder(View itemView) {
        view = itemView;

        videoLogView = (ImageView) itemView.findViewById(R.id.video_log);
        gradientView = itemView.findViewById(R.id.video_gradient);
    }

    public void bind(ArticleDetailFragmentView view, VideoAttachment videoAttachment, ArticleViewData articleData) {
        if (view == null) {
            return;
        }
        int videoHeight = computeVideoHeight(view.getContext());
        DisplayUtils.setSize(this.view, -1, videoHeight);
        DisplayUtils.setSize(gradientView, -1, videoHeight / 2);
        String logoImageUrl = videoAttachment.getArticlelogoImage();
        // The tag is set while a load is pending and cleared on success or failure, so only a
        // rebind with the same URL during a pending load is skipped.
        if (!TextUtils.equals(logoImageUrl, (String) videoLogView.getTag(R.id.glide_image_url_tag))) {
            videoLogView.setTag(R.id.glide_image_url_tag, logoImageUrl);
            Glide.with(view.getContext()).load(logoImageUrl).dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            videoLogView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            videoLogView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .into(videoLogView);
        }
        videoLogView.setOnClickListener(VideoClickListener.create(view, articleData, videoAttachment));
    }

    /**
     * Returns 0.56 of the available width, truncated. For a 1080-wide display and a margin of 24,
     * (1080 - 48) * 0.56 = 577.92 gives 577, and the gradient gets 288.
     */
    private int computeVideoHeight(Context context) {
        int totalMargin = (int) (context.getResources()
                .getDimension(R.dimen.article_media_item_margin) * 2);
        return (int) ((ResourceUtils.getDisplayInfo().getWidth() - totalMargin) * .56);
    }
}
