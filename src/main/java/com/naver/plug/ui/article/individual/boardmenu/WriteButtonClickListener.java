/*
 * A stateless singleton that ArticleListLoader gets for the write button. Its onWriteClick records
 * a click statistics event through JackpotLogger and does nothing else.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.ui.articles.ArticleListLoader.ArticleListMenuListener;

final class WriteButtonClickListener implements ArticleListMenuListener {
    /**
     * The single shared instance; because it holds no state, every presenter can use it.
     */
    private static final WriteButtonClickListener INSTANCE = new WriteButtonClickListener();

    private WriteButtonClickListener() {
    }

    @Override
    public void onWriteClick() {
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_OTHERS_POST);
    }

    public static ArticleListMenuListener getInstance() {
        return INSTANCE;
    }
}
