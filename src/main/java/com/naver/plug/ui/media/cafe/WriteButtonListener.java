package com.naver.plug.ui.media.cafe;

import com.naver.plug.cafe.ui.articles.ArticleListLoader;

/**
 * Write-button handler of the media grid; it logs the post click for the current menu type.
 */
final class WriteButtonListener implements ArticleListLoader.ArticleListMenuListener {
    private final MediaListPresenter presenter;

    private WriteButtonListener(MediaListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Callers get only the menu listener type; the presenter is held for the click.
     */
    public static ArticleListLoader.ArticleListMenuListener create(MediaListPresenter presenter) {
        return new WriteButtonListener(presenter);
    }

    @Override
    public void onWriteClick() {
        // Only logs; nothing opens from here.
        presenter.logPostClick();
    }
}
