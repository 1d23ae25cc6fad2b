/*
 * Shared stateless listener that logs a write-click event whenever the board's write button is
 * used. The presenter passes it both when binding the header buttons and in setMenuId.
 */
package com.naver.plug.ui.article.individual.presenter;

import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.util.JackpotLogger;

final class PostClickLogger implements ArticleListLoader.ArticleListMenuListener {
    private static final PostClickLogger instance = new PostClickLogger();

    @Override
    public void onWriteClick() {
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_OTHERS_POST);
    }

    private PostClickLogger() {}

    public static ArticleListLoader.ArticleListMenuListener getInstance() {
        return instance;
    }
}
