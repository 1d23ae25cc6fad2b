package com.naver.plug.ui.article.detail.moot;

import com.naver.plug.moot.model.comment.Comment;

/**
 * Loads a lounge post (or the replies of one comment) and sends the reader's actions.
 */
public interface MootArticleDetailPresenter {
    /**
     * Loads the post and its first comment page, or only the target comment's replies.
     */
    void start();

    void loadMoreComments();

    void toggleLike(boolean like);

    void vote(long contentNo, long subjectNo, boolean vote);

    void deletePost();

    void deleteComment(Comment comment);
}
