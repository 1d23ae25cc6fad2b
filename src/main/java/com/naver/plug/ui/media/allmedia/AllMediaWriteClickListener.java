/*
 * Handles the write button on the media list; a tap only logs a post-click event for the current
 * menu type through the presenter.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.plug.cafe.ui.articles.ArticleListLoader;

final class AllMediaWriteClickListener implements ArticleListLoader.ArticleListMenuListener {
    private final AllMediaPresenterImpl presenter;

    private AllMediaWriteClickListener(AllMediaPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static ArticleListLoader.ArticleListMenuListener create(AllMediaPresenterImpl presenter) {
        return new AllMediaWriteClickListener(presenter);
    }

    @Override
    public void onWriteClick() {
        presenter.logPostClick();
    }
}
