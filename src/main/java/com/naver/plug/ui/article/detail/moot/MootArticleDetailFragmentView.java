/*
 * Fragment for a lounge post with its comments, or for one comment with its replies when created
 * through newRepliesInstance. It owns the list, its adapter and the progress view, and hands
 * loading and the reader's actions to the presenter, which reads the post number and the target
 * comment back from it. Adapter rows call back into it for likes, votes, snippets, menus and
 * navigation. In a replies instance with the reply flag set, it also shows a comment input, and
 * posting a reply reloads the replies.
 */
package com.naver.plug.ui.article.detail.moot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.article.ArticleDetailAdapter;
import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.ui.article.MootLauncher;
import com.naver.plug.moot.ui.article.comment.SnippetHolder;
import com.naver.plug.moot.ui.article.comment.VoteHolder;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import support.ui.dialog.DialogItem;

/**
 * A lounge post with its comments, or (replies instance) one comment with its replies.
 */
public class MootArticleDetailFragmentView extends PlugFragmentView implements SnippetHolder.Callback, VoteHolder.VoteListener {
    private static final String ARG_POST_NO = "postNo";
    private static final String ARG_BOARD_NO = "boardNo";
    /** Users from this level on are the lounge's staff. */
    private static final int STAFF_LEVEL = 90;

    private MootArticleDetailPresenter presenter;
    private ArticleDetailAdapter adapter;
    private ListView listView;
    private View progress;
    /**
     * Set only by newRepliesInstance: null marks the post screen and non-null marks a replies
     * screen.
     */
    private Comment targetComment;
    private boolean reply;

    public MootArticleDetailFragmentView(Context context) {
        super(context);
    }

    public static MootArticleDetailFragmentView newInstance(Context context, int postNo) {
        MootArticleDetailFragmentView view = new MootArticleDetailFragmentView(context);
        // The post number is stored as a long and read back by getPostNo; several callers narrow
        // it to int.
        view.getArguments().putLong(ARG_POST_NO, postNo);
        return view;
    }

    /** reply: the screen has a comment input for a reply of the comment (TabNavigator hands it on as its last flag). */
    public static MootArticleDetailFragmentView newRepliesInstance(Context context, int boardNo, int postNo, Comment comment, boolean reply) {
        MootArticleDetailFragmentView view = newInstance(context, postNo);
        view.getArguments().putInt(ARG_BOARD_NO, boardNo);
        view.targetComment = comment;
        // With reply true, the comment must be non-null, since onViewCreated reads its comment
        // number for the input.
        view.reply = reply;
        return view;
    }

    /** The badge of the lounge's staff; other users get none. */
    public static void setStaffIconResource(ImageView imageView, int level) {
        // Level 90 or more shows the staff icon, so 90 shows it and 89 hides it; GONE also frees
        // the icon's space in the row.
        if (level >= STAFF_LEVEL) {
            imageView.setImageResource(R.drawable.cf_icon_staff);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article_detail_moot, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(android.R.id.list);
        progress = view.findViewById(R.id.progress);
        // The last argument is true for the post screen and false for a replies screen.
        adapter = new ArticleDetailAdapter(getContext(), this, targetComment == null);
        listView.setAdapter(adapter);
        presenter = PresenterFactory.createMootArticleDetailPresenter(this);
        // start reads targetComment to choose between loading the post and loading the replies.
        presenter.start();
        if (reply) {
            View input = view.findViewById(R.id.comment_input);
            input.setVisibility(View.VISIBLE);
            // a posted reply is listed: the replies load again
            new CommentInputPresenter(input, (int) getPostNo(), targetComment.getCommentNo(), () -> {
                // The list is emptied before start runs again, so the reloaded replies, led by the
                // target comment, replace the old rows instead of adding to them.
                adapter.clearComments();
                presenter.start();
            });
        }
    }

    public long getPostNo() {
        return getArguments().getLong(ARG_POST_NO);
    }

    Comment getTargetComment() {
        return targetComment;
    }

    public ArticleDetailAdapter getAdapter() {
        return adapter;
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public void loadMoreComments() {
        presenter.loadMoreComments();
    }

    public void toggleTranslation() {
        adapter.togglePostTranslation((int) getPostNo());
    }

    public void toggleLike() {
        // Asks for the opposite of what the adapter now shows; the adapter changes only when the
        // request succeeds.
        presenter.toggleLike(!adapter.isLiked());
    }

    public void translateComment(Comment comment) {
        adapter.toggleTranslation(comment);
    }

    public void openMootApp() {
        ArticleViewData article = adapter.getArticle();
        // Opens the lounge app at the post shown, using the configured lounge number and the
        // article's board and post numbers.
        MootLauncher.open(getContext(), ResourceUtils.getConfig().getLoungeNo(), article.getBoardNo(), article.getPostNo(), false);
    }

    public void openMenu(int boardNo) {
        TabNavigator.showArticles(boardNo, false, false);
    }

    public void showUserProfile(String userNo, boolean isMine) {
        TabNavigator.showProfile(userNo, isMine);
    }

    public void showReplies(Comment comment, boolean reply) {
        // The board number is 0 for a post screen made by newInstance, since only
        // newRepliesInstance stores it.
        TabNavigator.showMootReplies(getArguments().getInt(ARG_BOARD_NO), (int) getPostNo(), comment, reply);
    }

    /** Stops a running fling of the list before the viewer opens over it. */
    public void prepareVideoPlayback() {
        listView.smoothScrollBy(0, 0);
    }

    /** The post's menu: delete for its author, and opening it in the lounge app. */
    public void showMoreActions(View anchor) {
        ItemsDialogFragmentView.Builder builder = ItemsDialogFragmentView.builder();
        // Delete is offered only to the author, while opening in the lounge app is always offered.
        if (adapter.getArticle().isAuthor()) {
            builder.addItem(new DialogItem(getString(R.string.delete), () -> presenter.deletePost()));
        }
        builder.addItem(new DialogItem(getString(R.string.open_moot_app), this::openMootApp));
        builder.show(getContext(), null);
    }

    /** A comment's menu: delete for its author. */
    public void showCommentMenu(View anchor, final Comment comment) {
        // Comments by others get no menu at all.
        if (comment.isMine()) {
            ItemsDialogFragmentView.builder()
                    .addItem(new DialogItem(getString(R.string.delete), () -> presenter.deleteComment(comment)))
                    .show(getContext(), null);
        }
    }

    @Override
    public void onSnippetClick(Post.Content.Snippet snippet) {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(snippet.getUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onVoted(MootArticleDetailFragmentView view, long id, Post.Content.Poll poll, Post.Content.Poll.Subject subject) {
        // The poll's current vote state for the subject is sent as the vote flag.
        presenter.vote(id, subject.getSubjectNo(), poll.isVoted(subject.getSubjectNo()));
    }
}
