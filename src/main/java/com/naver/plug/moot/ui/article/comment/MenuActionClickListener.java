/*
 * Handles a click by calling prepareVideoPlayback on the detail view and then starting VideoPlayer
 * with the post and the given key, all three held from construction. The private constructor
 * leaves the static create method as the only way to build one.
 */
package com.naver.plug.moot.ui.article.comment;

import android.view.View;

import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.ui.video.VideoPlayer;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

final class MenuActionClickListener implements View.OnClickListener {
    private final MootArticleDetailFragmentView detailView;
    private final ArticleViewData article;
    private final String key;

    @Override
    public void onClick(View view) {
        // The order matters here: the detail view is prepared before playback begins.
        detailView.prepareVideoPlayback();
        VideoPlayer.play(article, key);
    }

    private MenuActionClickListener(MootArticleDetailFragmentView detailView, ArticleViewData article, String key) {
        this.detailView = detailView;
        this.article = article;
        this.key = key;
    }

    public static View.OnClickListener create(MootArticleDetailFragmentView detailView, ArticleViewData article, String key) {
        return new MenuActionClickListener(detailView, article, key);
    }
}
