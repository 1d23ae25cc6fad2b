package com.naver.plug.ui.article.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.requests.CommentModels.Comments.Comment;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.article.ArticleDetailAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;

import support.ui.dialog.DialogItem;

/**
 * A cafe article shown natively, with its comments below; the rows call back here for the
 * reader's actions.
 */
public class ArticleDetailFragmentView extends ListFragmentView {
    /**
     * boardId, params and isNvingUser are only passed on to the replies screen.
     */
    private int boardId;
    /**
     * Null until newInstance is given one or the presenter's request sets it.
     */
    private ArticleDetail article;
    private CafeRequests.ArticleRequest.ArticleRequestParams params;
    private boolean isNvingUser;
    private ArticleDetailAdapter adapter;
    private ArticleDetailPresenter presenter;

    public ArticleDetailFragmentView(Context context) {
        super(context);
    }

    /** With an article given it is shown at once; else it is requested with the params. */
    public static ArticleDetailFragmentView newInstance(Context context, int boardId, ArticleDetail article,
                                                        CafeRequests.ArticleRequest.ArticleRequestParams params, boolean isNvingUser) {
        // These are kept in fields, not in the arguments bundle.
        ArticleDetailFragmentView view = new ArticleDetailFragmentView(context);
        view.boardId = boardId;
        view.article = article;
        view.params = params;
        view.isNvingUser = isNvingUser;
        return view;
    }

    /** The staff badge, as on lounge posts. */
    public static void setStaffIconResource(ImageView imageView, int level) {
        // The lounge rule applies: a level of 90 or more shows the badge, anything lower hides the
        // view.
        MootArticleDetailFragmentView.setStaffIconResource(imageView, level);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> TabNavigator.popLastChildTab());
        // The adapter must exist before the presenter starts, since start binds a given article
        // into it at once.
        adapter = new ArticleDetailAdapter(getContext(), this, true);
        setListAdapter(adapter);
        presenter = PresenterFactory.createArticleDetailPresenter(this);
        presenter.start();
    }

    ArticleDetail getArticle() {
        return article;
    }

    void setArticle(ArticleDetail article) {
        this.article = article;
    }

    CafeRequests.ArticleRequest.ArticleRequestParams getRequestParams() {
        return params;
    }

    ArticleDetailAdapter getAdapter() {
        return adapter;
    }

    /** The comments header's "more": the given page, or else the previous one. */
    public void loadComments(int page, int prevPage) {
        // -1 means no page was given; then prevPage is loaded. Pages below 1 are dropped by the
        // presenter.
        presenter.loadComments(page != -1 ? page : prevPage);
    }

    public void showProfile(String memberId, boolean mine) {
        TabNavigator.showProfile(memberId, mine);
    }

    public void toggleLike() {
        presenter.toggleLike();
    }

    public void openMenu(int menuId) {
        TabNavigator.showArticles(menuId, true, false);
    }

    /** The article's menu: delete for its writer. */
    public void showArticleMenu(View anchor) {
        // With no article yet, or a reader who is not its writer, no menu is shown.
        if (article != null && article.isWriter) {
            ItemsDialogFragmentView.builder()
                    .addItem(new DialogItem(getString(R.string.delete), () -> ArticleActions.deleteArticle(getContext(), this, article.articleId, false)))
                    .show(getContext(), null);
        }
    }

    /** Switches between the article as written and its translation. */
    public void toggleTranslation() {
        if (article != null) {
            adapter.loadMoreComments(getContext(), article.articleId);
        }
    }

    /** A comment's menu: its translation. */
    public void showCommentMenu(View anchor, final Comment comment) {
        ItemsDialogFragmentView.builder()
                .addItem(new DialogItem(getString(R.string.translate), () -> translateComment(comment)))
                .show(getContext(), null);
    }

    /** The article's comments on a screen of their own. */
    public void showReplies(Comment comment, boolean reply) {
        TabNavigator.showReplies(boardId, article, params, isNvingUser);
    }

    public void showReplies(int parentCommentNo, boolean reply) {
        showReplies(adapter.getCommentByNo(parentCommentNo), reply);
    }

    public void translateComment(Comment comment) {
        adapter.toggleCommentBody(getContext(), comment);
    }

    /** Stops a running fling of the list before a viewer opens over it. */
    public void onAttachmentClicked() {
        getListView().smoothScrollBy(0, 0);
    }
}
