package com.naver.plug.ui.article.detail;

/**
 * Loads a cafe article with its comments and sends the reader's actions.
 */
public interface ArticleDetailPresenter {
    /**
     * Binds the given article, or requests it first, then loads comment page 1.
     */
    void start();

    /** Adds the comment page (numbered from 1) to the list. */
    void loadComments(int page);

    void toggleLike();
}
