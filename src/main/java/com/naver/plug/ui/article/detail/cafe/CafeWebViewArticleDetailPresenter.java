package com.naver.plug.ui.article.detail.cafe;

import com.naver.plug.cafe.ui.input.CommentInputPresenter;

/** Drives a web view that shows a cafe article page. */
public interface CafeWebViewArticleDetailPresenter {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    /** Sets the web view up; before any of the others. */
    void bindWebView();

    /**
     * Sends a posted or edited comment to the page; nothing happens without a response.
     */
    void notifyCommentChanged(CommentInputPresenter.Result result);
}
