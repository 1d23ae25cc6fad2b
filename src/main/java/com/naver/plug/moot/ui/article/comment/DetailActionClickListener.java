/*
 * Handles taps on a post's video thumbnail by asking the detail view to prepare for playback and
 * then handing the post and a key string to VideoPlayer. Instances are built only through the
 * static factory, which exposes them as a plain OnClickListener.
 */
package com.naver.plug.moot.ui.article.comment;

import android.view.View;

import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.ui.video.VideoPlayer;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

final class DetailActionClickListener implements View.OnClickListener {
    private final MootArticleDetailFragmentView detailView;
    private final ArticleViewData article;
    private final String key;

    @Override
    public void onClick(View view) {
        // The detail view is prepared first, so it is ready before the player starts.
        detailView.prepareVideoPlayback();
        VideoPlayer.play(article, key);
    }

    private DetailActionClickListener(MootArticleDetailFragmentView detailView, ArticleViewData article, String key) {
        this.detailView = detailView;
        this.article = article;
        this.key = key;
    }

    public static View.OnClickListener create(MootArticleDetailFragmentView detailView, ArticleViewData article, String key) {
        return new DetailActionClickListener(detailView, article, key);
    }
}
