/*
 * Binds one image row of a post. It loads the image at viewer size, shows the GIF badge only for a
 * non-meme GIF URL and the meme badge for memes, and a tap opens the media viewer at this photo.
 */
package com.naver.plug.moot.ui.article.comment;

import android.view.View;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.image.ImageLoadUtils;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.ui.media.MediaViewer;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

/**
 * Binds a photo, GIF or meme row of a post; a tap opens the post's media in the viewer.
 */
public class PhotoHolder {
    private final ImageView image;
    private final View gifIcon;
    private final View memeIcon;

    public PhotoHolder(View view) {
        image = view.findViewById(R.id.image);
        gifIcon = view.findViewById(R.id.ico_gif);
        memeIcon = view.findViewById(R.id.ico_meme);
    }

    public void bind(MootArticleDetailFragmentView detailView, final Post.Content.Photo photo, final ArticleViewData article, boolean isMeme) {
        // ImageUrlUtils adds the host to bare paths and leaves GIF and non-http URLs whole. A GIF
        // address therefore reaches the loader and the GIF check below with its .gif ending
        // intact.
        String url = ImageUrlUtils.getResizedUrl(photo.getImageUrl(), MootAccount.VIEWER_IMAGE);
        ImageLoadUtils.load(image, url);
        // A meme never shows the GIF badge, even when its URL is a GIF, so at most one badge is
        // visible.
        gifIcon.setVisibility(!isMeme && ImageLoadUtils.isGif(url) ? View.VISIBLE : View.GONE);
        memeIcon.setVisibility(isMeme ? View.VISIBLE : View.GONE);
        image.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Passes the raw image URL, not the resized url above, as the item to open.
                MediaViewer.showPostMedia(article, photo.getImageUrl());
            }
        });
    }
}
