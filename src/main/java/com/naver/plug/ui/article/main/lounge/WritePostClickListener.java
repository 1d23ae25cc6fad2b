/*
 * Records a write-button click for the menu that is checked, through the presenter. A new instance
 * is made each time the write button is set up.
 */
package com.naver.plug.ui.article.main.lounge;

import com.naver.plug.cafe.ui.articles.ArticleListLoader;

final class WritePostClickListener implements ArticleListLoader.ArticleListMenuListener {
    private final ArticlesMainPresenter presenter;

    private WritePostClickListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ArticleListLoader.ArticleListMenuListener create(ArticlesMainPresenter presenter) {
        return new WritePostClickListener(presenter);
    }

    @Override
    public void onWriteClick() {
        presenter.logWriteClick();
    }
}
