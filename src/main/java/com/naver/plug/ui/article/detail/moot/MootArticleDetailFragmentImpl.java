/*
 * Runs the requests of a lounge post screen: it either loads the post and then pages its comments,
 * or, when the view has a target comment, loads that comment's replies. A shared paging object and
 * a loading flag keep comment pages in order and stop overlapping requests. One error listener
 * serves every request: it clears the flag, hides the progress and shows an alert. Successful
 * calls update the view's adapter.
 */
package com.naver.plug.ui.article.detail.moot;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

/**
 * The lounge post screen's requests: the post, its comment pages, like, vote and deletions.
 */
public class MootArticleDetailFragmentImpl implements MootArticleDetailPresenter {
    private final MootArticleDetailFragmentView view;
    /**
     * Starts empty; start calls initNext once the post is loaded, and each comment page replaces
     * it with the page's own paging.
     */
    private Paging paging = new Paging();
    private boolean loading;

    private MootArticleDetailFragmentImpl(MootArticleDetailFragmentView view) {
        this.view = view;
    }

    public static MootArticleDetailPresenter create(MootArticleDetailFragmentView view) {
        return new MootArticleDetailFragmentImpl(view);
    }

    private final ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onError(PlugError error) {
            // Clearing the flag here lets a failed page be asked for again.
            loading = false;
            view.hideProgress();
            AlertDialogFragmentView.createAlert(view.getContext(), error.errorMessage).show();
        }
    };

    @Override
    public void start() {
        view.showProgress();
        final Comment target = view.getTargetComment();
        if (target != null) {
            MootRequests.getReplies(view.getPostNo(), target.getCommentNo(), response -> {
                view.hideProgress();
                // The target comment is put first so it heads its replies, and the count passed on
                // includes it, so 3 replies give 4.
                response.data.add(0, target);
                view.getAdapter().onCommentsLoaded(response, response.data.size());
            }, errorListener);
            return;
        }
        MootRequests.getPost(view.getPostNo(), response -> {
            view.getAdapter().bindPostResponse(response);
            // Comments are requested only after the post is bound, so the progress stays shown
            // until the first comment page or an error arrives.
            paging.initNext();
            loadMoreComments();
        }, errorListener);
    }

    @Override
    public void loadMoreComments() {
        if (loading || !paging.hasNextPage()) {
            return;
        }
        loading = true;
        MootRequests.getComments(view.getPostNo(), paging.getNextPageParams(), response -> {
            loading = false;
            view.hideProgress();
            // A response without paging gets a fresh Paging in its place.
            paging = response.paging != null ? response.paging : new Paging();
            view.getAdapter().onCommentsLoaded(response, response.totalCount);
        }, errorListener);
    }

    @Override
    public void toggleLike(final boolean like) {
        // The adapter's like state changes only after the server accepts the request.
        MootRequests.setLike(view.getPostNo(), like, response -> view.getAdapter().setLiked(like), errorListener);
    }

    @Override
    public void vote(long contentNo, long subjectNo, boolean vote) {
        // No success listener is given, so the screen is not updated after a successful vote.
        MootRequests.vote(view.getPostNo(), contentNo, subjectNo, vote, null, errorListener);
    }

    @Override
    public void deletePost() {
        AlertDialogFragmentView.createConfirm(view.getContext(), ResourceUtils.getString(R.string.delete_confirm_message))
                .setConfirmListener((dialog, which) -> MootRequests.deletePost(view.getPostNo(), response -> {
                    // Announces the deletion on the adapter bus, with the post number narrowed to
                    // int for the event, before the screen closes.
                    AdapterObservers.post(new ArticleActions.ArticleDeletedEvent((int) view.getPostNo()));
                    view.dismiss();
                }, errorListener)).show();
    }

    @Override
    public void deleteComment(final Comment comment) {
        MootRequests.deleteComment(view.getPostNo(), comment.getCommentNo(),
                response -> view.getAdapter().markCommentDeleted(comment), errorListener);
    }
}
