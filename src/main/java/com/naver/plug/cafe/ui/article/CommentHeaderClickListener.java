/*
 * Click handler for the "more" link in the comments header. Taps are ignored once the detail view
 * is gone. Threaded mode asks the view for the last page through loadComments(lastPage, -1), and
 * flat mode passes pageModel.prevPage as the second argument.
 */
package com.naver.plug.cafe.ui.article;

import android.view.View;

final class CommentHeaderClickListener implements View.OnClickListener {
    private final ArticleDetailAdapter adapter;

    private CommentHeaderClickListener(ArticleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(ArticleDetailAdapter adapter) {
        return new CommentHeaderClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        if (adapter.getDetailView() == null) {
            return;
        }

        if (adapter.threadedMode) {
            // Relies on commentData being loaded, because the link is bound only after a page has
            // arrived.
            final int lastPage = adapter.commentData.getLastPage();
            adapter.getDetailView().loadComments(lastPage, -1);
        } else {
            final int prevPage = adapter.commentData.pageModel.prevPage;
            adapter.getDetailView().loadComments(-1, prevPage);
        }
    }
}
