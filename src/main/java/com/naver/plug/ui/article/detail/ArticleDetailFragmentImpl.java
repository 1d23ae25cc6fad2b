/*
 * Fetches a cafe article unless the view already holds one, binds it to the adapter, then loads
 * its comments page by page starting at page 1, and sends like toggles. The view owns the article
 * and the adapter. This class keeps two flags: one stops overlapping comment requests, and the
 * other decides which like request comes next. start leads to bind, and bind always asks for page
 * 1, so comments never load before the article is set on the view.
 */
package com.naver.plug.ui.article.detail;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.requests.CommentModels;
import com.naver.plug.cafe.api.requests.CommentRequests;
import com.naver.plug.cafe.api.requests.ReactionRequest;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;

import java.util.List;

/**
 * The cafe article screen's requests: the article (unless it was handed over), its comment pages
 * and the like.
 */
public class ArticleDetailFragmentImpl implements ArticleDetailPresenter {

    /** A comment with its replies and the new counts, applied to the list in one step. */
    public static class CommentUpdate {
        public final CommentModels.Comments.CommentCount count;
        public final CommentModels.Comments.Comment comment;
        public final List<CommentModels.Comments.Comment> replies;

        public CommentUpdate(CommentModels.Comments.CommentCount count, CommentModels.Comments.Comment comment,
                             List<CommentModels.Comments.Comment> replies) {
            this.count = count;
            this.comment = comment;
            this.replies = replies;
        }
    }

    private final ArticleDetailFragmentView view;
    /**
     * True while a comment page request is in flight; it is set in loadComments and cleared in
     * onFinally.
     */
    private boolean loading;
    /**
     * Holds the server's last answer on whether the reader has reacted; it starts false, so the
     * first toggle asks to like.
     */
    private boolean liked;

    private ArticleDetailFragmentImpl(ArticleDetailFragmentView view) {
        this.view = view;
    }

    public static ArticleDetailPresenter create(ArticleDetailFragmentView view) {
        return new ArticleDetailFragmentImpl(view);
    }

    @Override
    public void start() {
        // A handed-over article skips the article request entirely.
        if (view.getArticle() != null) {
            bind(view.getArticle());
            return;
        }
        CafeRequests.ArticleRequest.create(view.getRequestParams()).execute(view.getContext(), new RequestListener<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail article) {
                bind(article);
            }

            @Override
            public void onFailure(PlugError error) {
                view.showError(error);
            }
        });
    }

    private void bind(ArticleDetail article) {
        // The article is set on the view first because loadComments reads its id from the view and
        // returns early while it is null.
        view.setArticle(article);
        Responses.ArticleInfo info = new Responses.ArticleInfo();
        // cafeType stays null when no cafe info is cached.
        info.cafeType = ArticleRequests.getCafeInfo() != null ? ArticleRequests.getCafeInfo().cafeType : null;
        view.getAdapter().bindArticle(article, info);
        loadComments(1);
    }

    @Override
    public void loadComments(int page) {
        // Drops a call while a page is loading, a page below 1, and any call before an article is
        // bound; for example, the view's choice of prevPage ends here and is dropped if it is 0.
        if (loading || page < 1 || view.getArticle() == null) {
            return;
        }
        loading = true;
        CommentRequests.comments(view.getArticle().articleId, page).execute(view.getContext(),
                new RequestListener<CommentModels.Comments.CommentList>() {
                    @Override
                    public void onSuccess(CommentModels.Comments.CommentList list) {
                        view.getAdapter().appendCommentPage(list);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        view.showError(error);
                    }

                    @Override
                    public void onFinally(CommentModels.Comments.CommentList list, PlugError error) {
                        // Clears the in-flight flag and the progress indicator once the request
                        // ends.
                        loading = false;
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void toggleLike() {
        if (view.getArticle() == null) {
            return;
        }
        // Asks for the opposite of the last known state; liked changes only from the server's
        // isReacted, so after a failure the next tap sends the same request again.
        ReactionRequest.create(view.getArticle().articleId, !liked).execute(view.getContext(), new RequestListener<ReactionRequest.Data>() {
            @Override
            public void onSuccess(ReactionRequest.Data data) {
                liked = data.isReacted;
                view.getAdapter().updateReactionCount(data);
            }

            @Override
            public void onFailure(PlugError error) {
                view.showError(error);
            }
        });
    }
}
