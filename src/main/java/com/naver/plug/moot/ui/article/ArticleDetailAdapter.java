/*
 * Feeds a ListView with one post and its comments as a flat list of typed rows. bindPostResponse
 * builds the post rows from an ArticleViewData and resets the like state, and onCommentsLoaded
 * then adds comment rows. In inline mode each page goes right after a comments-header row;
 * otherwise pages are appended at the end. getView switches on each row's type code to inflate a
 * layout and bind a holder, and one extra row past the end shows either an empty-comments notice
 * or spacing. Post and comment translations run as requests whose listeners write into the
 * adapter's article, items or a comment's TranslationState, then call notifyDataSetChanged.
 */
package com.naver.plug.moot.ui.article;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.ui.article.viewholder.ImageAttachmentViewHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.api.request.TranslatePostRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.api.response.MootResponses.MootBoardPostCommentsResponse;
import com.naver.plug.moot.api.response.MootResponses.MootBoardPostResponse;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.Post.Post.Viewer.EMOTION;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.article.comment.ActionsViewHolder;
import com.naver.plug.moot.ui.article.comment.ArticleHeaderViewHolder;
import com.naver.plug.moot.ui.article.comment.CommentDeletionViewHolder;
import com.naver.plug.moot.ui.article.comment.CommentViewHolder;
import com.naver.plug.moot.ui.article.comment.PhotoHolder;
import com.naver.plug.moot.ui.article.comment.SnippetHolder;
import com.naver.plug.moot.ui.article.comment.VideoViewHolder;
import com.naver.plug.moot.ui.article.comment.VoteHolder;
import com.naver.plug.moot.ui.write.model.MootGiphy;
import com.naver.plug.moot.ui.write.model.MootMeme;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.moot.ui.write.model.MootSnippet;
import com.naver.plug.moot.ui.write.model.MootText;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetailAdapter extends BaseAdapter {

    /**
     * Row type codes returned by getItemViewType; every code must lie in 0..getViewTypeCount() - 1
     * for the list's view recycling to work.
     */
    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_TEXT = 1;
    static final int VIEW_TYPE_IMAGE = 2;
    static final int VIEW_TYPE_VIDEO_ATTACHMENT = 3;
    static final int VIEW_TYPE_FOOTER = 4;

    /**
     * Shares the value 3 with VIEW_TYPE_VIDEO_ATTACHMENT, so a row of either name is drawn by the
     * video-attachment branch of getView.
     */
    public static final int VIEW_TYPE_VIDEO = 3;

    static final int VIEW_TYPE_VOTE = 11;
    static final int VIEW_TYPE_SNIPPET = 12;
    static final int VIEW_TYPE_NOT_SUPPORTED = 13;
    /**
     * Highest code, so the codes span 0..14, matching the 15 returned by getViewTypeCount.
     */
    private static final int VIEW_TYPE_RESERVED = 14;

    /**
     * Marks where comment rows start in inline mode; findCommentsHeaderIndex finds the first row
     * of this type, and each new comment page is inserted right after it.
     */
    private static final int VIEW_TYPE_COMMENTS_HEADER = 5;

    private static final int VIEW_TYPE_COMMENT = 6;
    private static final int VIEW_TYPE_DELETED_COMMENT = 7;
    /**
     * Bound like a normal comment but with a 30dp profile image; indexOfComment matches it as a
     * live comment too.
     */
    private static final int VIEW_TYPE_COMMENT_PROFILE = 8;
    /**
     * getItemAt builds one of these two types for the extra row at position items.size().
     */
    private static final int VIEW_TYPE_EMPTY_COMMENTS = 9;
    private static final int VIEW_TYPE_EMPTY_SPACE = 10;

    private final Context context;
    /**
     * Weak, so the adapter does not keep the fragment view alive; reads through viewRef.get() or
     * getFragmentView() may yield null once it is gone.
     */
    final WeakReference<MootArticleDetailFragmentView> viewRef;
    /**
     * Non-null while a post translation request is in flight; togglePostTranslation returns early
     * then, and both translate listeners set it back to null.
     */
    TranslatePostRequest<MootResponses.MootTranslatePost> translateRequest;
    ArticleViewData article;
    /**
     * Rows shown by getView; null until bindPostResponse runs or, outside inline mode, until the
     * first appendComments call.
     */
    List<ListItem> items;
    private boolean liked;
    /**
     * A value of -1 means no comment count has been received yet. bindPostResponse sets
     * loadedCount to 0, and clearComments resets loadedCount to 0 and totalCount to -1.
     */
    private int loadedCount = -1;
    /**
     * Last total the server reported; compared with loadedCount to decide whether the more link
     * shows and how many comments remain.
     */
    private int totalCount = -1;
    /**
     * Stays -1 until a post with data arrives; setLiked then moves it by one per call.
     */
    private int likeCount = -1;
    /**
     * Always the opposite of inlineComments; only read when a profile-style comment row is first
     * inflated.
     */
    private final boolean showCommentDivider;

    /**
     * True keeps the post rows and places comments under a header row paged by the more link;
     * false appends each page to the end of items, and clearComments empties the whole list.
     */
    private final boolean inlineComments;

    public ArticleDetailAdapter(Context context, MootArticleDetailFragmentView view, boolean inlineComments) {
        this.context = context;
        this.viewRef = new WeakReference<>(view);
        this.inlineComments = inlineComments;
        this.showCommentDivider = !inlineComments;
    }

    private void showProgress() {
        MootArticleDetailFragmentView view = viewRef.get();
        if (view != null) {
            view.showProgress();
        }
    }

    final void hideProgress() {
        MootArticleDetailFragmentView view = viewRef.get();
        if (view != null) {
            view.hideProgress();
        }
    }

    final MootArticleDetailFragmentView getFragmentView() {
        return viewRef.get();
    }

    /**
     * Linear scan returning the first header row, or -1 when none exists, as before the first
     * inline page or whenever appendComments was the only path that added comments.
     */
    private int findCommentsHeaderIndex() {
        int result = -1;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.type == VIEW_TYPE_COMMENTS_HEADER) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Also true while both counts are -1 or total is -1, so the more link stays hidden until a
     * count is known; 20 loaded of 45 gives false, and getRemainingCommentCount gives 25.
     */
    private boolean isAllCommentsLoaded() {
        return loadedCount >= totalCount;
    }

    private int getRemainingCommentCount() {
        return totalCount - loadedCount;
    }

    /**
     * Needs a known total, none loaded and a header present; a page reporting 0 comments leaves
     * loaded 0 and total 0 and adds a header, so the notice appears.
     */
    private boolean shouldShowEmptyComments() {
        return loadedCount == 0
                && totalCount != -1
                && findCommentsHeaderIndex() != -1;
    }

    /**
     * Rebuilds every row from the post, dropping comment rows already loaded, and marks none
     * loaded while totalCount keeps its old value. liked only changes when the viewer is present.
     */
    public void bindPostResponse(MootBoardPostResponse res) {
        article = new ArticleViewData(res);
        items = article.buildItems();
        loadedCount = 0;

        Post post = res.data;
        if (post != null) {
            Post.Viewer viewer = post.getViewer();
            if (viewer != null) {
                liked = res.data.getViewer().getEmotion() == EMOTION.LIKE;
            }
            likeCount = res.data.getLikeCount();
        }
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; the caller redraws, for example through onCommentsLoaded
     * or refresh.
     */
    public void clearComments() {
        if (inlineComments) {
            int commentsHeaderIndex = findCommentsHeaderIndex();
            if (commentsHeaderIndex != -1) {
                // Keeps the rows before the header and drops the header and everything after it;
                // items becomes a subList view of the previous list.
                items = items.subList(0, commentsHeaderIndex);
            }
        } else if (items != null && items.size() > 0) {
            // Clears every row in the list.
            items.clear();
        }
        // Marks the total as unknown again, which hides the empty-comments row until the next page
        // reports a count; the next page counts from none loaded.
        totalCount = -1;
        loadedCount = 0;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // one extra row at the end for the empty-comments or spacer item
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the extra last row, which getItemAt builds with no data.
        ListItem item = getItemAt(position);
        return item.data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem listItem = getItemAt(position);
        return listItem.type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest code, VIEW_TYPE_RESERVED = 14; a code outside 0..14 would break
        // the list's recycling of views by type.
        return 15;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch inflates only when convertView is null; a recycled view can be reused as is
        // because the list hands back views created for the same type code, and holders cached in
        // the view's tag avoid repeated lookups.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case VIEW_TYPE_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_header, parent, false);
                }

                ActionsViewHolder actionsViewHolder = (ActionsViewHolder) convertView.getTag();
                if (actionsViewHolder == null) {
                    actionsViewHolder = new ActionsViewHolder(convertView);
                    convertView.setTag(actionsViewHolder);
                }

                actionsViewHolder.bind(getFragmentView(), article);
                break;
            case VIEW_TYPE_TEXT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_text, parent, false);
                }

                final MootText text = (MootText) getItem(position);

                TextView textView = convertView.findViewById(R.id.text);
                // Set on every bind, since a recycled view still shows the previous row's text.
                textView.setText(text.getStyledCharSequence());
                break;
            case VIEW_TYPE_IMAGE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_image_moot, parent, false);
                }

                PhotoHolder photoHolder = (PhotoHolder) convertView.getTag();
                if (photoHolder == null) {
                    photoHolder = new PhotoHolder(convertView);
                    convertView.setTag(photoHolder);
                }

                // Photos, GIFs and memes share one layout, each wrapping a Post.Content.Photo;
                // only memes set isMeme, and data of any other class skips bind.
                boolean isMeme = false;
                Post.Content.Photo photoContent = null;
                Object data = getItem(position);
                if (data instanceof MootPhoto) {
                    photoContent = ((MootPhoto) getItem(position)).photoObject.getContent();
                } else if (data instanceof MootGiphy) {
                    photoContent = ((MootGiphy) getItem(position)).giphyContent.getContent();
                } else if (data instanceof MootMeme) {
                    photoContent = ((MootMeme) getItem(position)).memeContent.getContent();
                    isMeme = true;
                }

                if (photoContent != null) {
                    photoHolder.bind(getFragmentView(), photoContent, article, isMeme);
                }
                break;
            case VIEW_TYPE_VIDEO_ATTACHMENT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_video_moot, parent, false);
                }

                VideoAttachment videoAttachment = (VideoAttachment) getItem(position);
                VideoViewHolder videoViewHolder = (VideoViewHolder) convertView.getTag();
                if (videoViewHolder == null) {
                    videoViewHolder = new VideoViewHolder(convertView);
                    convertView.setTag(videoViewHolder);
                }
                videoViewHolder.bind(getFragmentView(), videoAttachment, article);
                break;
            case VIEW_TYPE_FOOTER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_contents_footer, parent, false);
                }

                ArticleHeaderViewHolder footerViewHolder = (ArticleHeaderViewHolder) convertView.getTag();
                if (footerViewHolder == null) {
                    footerViewHolder = new ArticleHeaderViewHolder(convertView);
                    convertView.setTag(footerViewHolder);
                }

                // Like state comes from the adapter's fields rather than from article, so a
                // setLiked change shows here after its notifyDataSetChanged.
                footerViewHolder.bind(getFragmentView(), article, liked, likeCount, null);
                break;
            case VIEW_TYPE_COMMENTS_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comments_header, parent, false);
                }

                TextView commentsTitle = convertView.findViewById(R.id.comments_text);
                commentsTitle.setVisibility(inlineComments ? View.VISIBLE : View.GONE);

                TextView commentsMore = convertView.findViewById(R.id.comments_more);
                // With a total of 45 and 20 loaded, the link reads the remaining 25; once loaded
                // reaches the total it hides.
                commentsMore.setVisibility(isAllCommentsLoaded() ? View.GONE : View.VISIBLE);
                commentsMore.setText(ResourceUtils.getString(R.string.comments_more_view, getRemainingCommentCount()));
                // Reads getFragmentView() at click time instead of capturing it, so a click after
                // the view is gone does nothing.
                commentsMore.setOnClickListener(clicked -> {
                    if (getFragmentView() == null) {
                        return;
                    }
                    getFragmentView().loadMoreComments();
                });

                View headerDivider = convertView.findViewById(R.id.comments_header_divider);

                // Shown only in inline mode once all comments are loaded, that is, exactly when
                // the more link is hidden.
                headerDivider.setVisibility(inlineComments && isAllCommentsLoaded() ? View.VISIBLE : View.GONE);
                break;
            case VIEW_TYPE_COMMENT_PROFILE:
            case VIEW_TYPE_COMMENT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment_moot, parent, false);
                    // These tweaks run only for freshly inflated views; a recycled view of the
                    // same type already has them.
                    convertView.findViewById(R.id.etc_items).setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));
                    if (itemViewType == VIEW_TYPE_COMMENT_PROFILE) {
                        DisplayUtils.setSize(
                                convertView.findViewById(R.id.writer_profile_image),
                                DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));
                        DisplayUtils.setSize(
                                convertView.findViewById(R.id.writer_profile_image_stroke),
                                DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));

                        if (showCommentDivider) {
                            DisplayUtils.setMargins(
                                    convertView.findViewById(R.id.comment_divider),
                                    DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(12.0F),
                                    -1, -1);
                        }
                    }
                }

                CommentViewHolder commentViewHolder = (CommentViewHolder) convertView.getTag();
                if (commentViewHolder == null) {
                    commentViewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(commentViewHolder);
                }

                Comment comment = (Comment) getItem(position);
                // True when the comment's row is the last stored row, index items.size() - 1; the
                // extra row past the end is not counted.
                boolean lastItem = isLastComment(comment.getCommentNo());
                // The state lives on the ListItem, so a shown translation survives rebinds and
                // view recycling.
                TranslationState state = (TranslationState) getItemAt(position).state;
                commentViewHolder.bind(getFragmentView(), comment, lastItem, inlineComments, state);
                break;
            case VIEW_TYPE_DELETED_COMMENT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment_deleted_moot, parent, false);
                    convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));
                }

                CommentDeletionViewHolder deletionViewHolder = (CommentDeletionViewHolder) convertView.getTag();
                if (deletionViewHolder == null) {
                    deletionViewHolder = new CommentDeletionViewHolder(convertView);
                    convertView.setTag(deletionViewHolder);
                }

                comment = (Comment) getItem(position);
                // indexOfComment skips deleted rows, so the row's own position tells if it is last.
                lastItem = position >= items.size() - 1;
                deletionViewHolder.bind(getFragmentView(), comment, lastItem);
                break;
            case VIEW_TYPE_EMPTY_COMMENTS:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_empty_comments, parent, false);
                }
                break;
            case VIEW_TYPE_EMPTY_SPACE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_empty_space, parent, false);
                }
                break;

            case VIEW_TYPE_VOTE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_vote, parent, false);
                }
                MootPoll mootPoll = (MootPoll) getItem(position);
                VoteHolder voteHolder = (VoteHolder) convertView.getTag();
                if (voteHolder == null) {
                    voteHolder = new VoteHolder(convertView);
                    convertView.setTag(voteHolder);
                }

                voteHolder.bind(getFragmentView(), mootPoll, getFragmentView());
                break;
            case VIEW_TYPE_SNIPPET:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_snippet_small, parent, false);
                }
                MootSnippet mootSnippet = (MootSnippet) getItem(position);
                SnippetHolder snippetHolder = (SnippetHolder) convertView.getTag();
                if (snippetHolder == null) {
                    snippetHolder = new SnippetHolder(convertView);
                    convertView.setTag(snippetHolder);
                }
                snippetHolder.bind(mootSnippet.getSnippet(), getFragmentView());
                break;
            case VIEW_TYPE_NOT_SUPPORTED:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_not_support_moot, parent, false);
                }
                // Set on every bind; a click opens the app through the fragment view when it still
                // exists.
                convertView.setOnClickListener(clicked -> {
                    MootArticleDetailFragmentView fragmentView = viewRef.get();
                    if (fragmentView != null) {
                        fragmentView.openMootApp();
                    }
                });
                break;

            default:
                // Any code without a branch, VIEW_TYPE_RESERVED included, ends here.
                throw new IllegalStateException("지원하지 않는 view type 입니다.");
        }

        return convertView;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Each page goes right after the header, so a newer page sits above earlier ones: with the
     * header at 5 and 10 comment rows, the next page starts at 6 and older rows shift down.
     * totalCount is replaced with the caller's count, and loadedCount grows by the page size.
     */
    private void appendCommentsPage(MootBoardPostCommentsResponse res, int totalCount) {
        if (res == null) {
            return;
        }

        int commentsHeaderIndex = findCommentsHeaderIndex();
        if (commentsHeaderIndex == -1) {
            // No header yet, so one is appended at the end and the page follows it.
            items.add(new ListItem(VIEW_TYPE_COMMENTS_HEADER, null));
            items.addAll(toItems(res));
        } else {
            items.addAll(commentsHeaderIndex + 1, toItems(res));
        }

        this.totalCount = totalCount;

        this.loadedCount += res.data.size();
    }

    /**
     * Only live comment rows are matched, so a comment shown as deleted is left alone. The new row
     * re-resolves its type and gets a fresh TranslationState, dropping any translation shown for
     * the old row.
     */
    public void replaceComment(Comment comment) {
        int index = indexOfComment(comment.getCommentNo());
        if (index != -1) {
            items.remove(index);
            items.add(index, new ListItem(comment, null));
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the order of res.data; each row gets its type from the comment's deletion flags and a
     * new empty TranslationState.
     */
    private List<ListItem> toItems(MootBoardPostCommentsResponse res) {
        List<Comment> comments = res.data;
        List<ListItem> result = new ArrayList<>();
        for (Comment comment : comments) {
            result.add(new ListItem(comment));
        }
        return result;
    }

    public ArticleViewData getArticle() {
        return article;
    }

    /**
     * Ignored while a request is in flight; the first call sends the request, and
     * TranslatePostListener stores the result and shows it.
     */
    public void togglePostTranslation(int postNo) {
        if (translateRequest != null) {
            return;
        }

        // Once a translation has been fetched, later calls only flip original and translation locally,
        // without a new request.
        if (article.hasTranslation()) {
            article.applyTranslation(items, !article.isTranslated());
            notifyDataSetChanged();
        } else {
            translateRequest = MootRequests.translatePost(postNo, TranslatePostListener.create(this), ArticleErrorListener.create(this));
        }
    }

    private Object getItemState(int position) {
        ListItem item = getItemAt(position);
        return item.state;
    }

    /**
     * Per-comment translation flags: an empty translatedText means nothing was fetched yet, and
     * toggleTranslation flips translated only once text is present.
     */
    public static class TranslationState {
        public boolean translated;
        public String translatedText;
    }

    /**
     * One row holding a type code, the bound data and an optional state; type is mutable so
     * markCommentDeleted can turn a live row into a deleted one in place.
     */
    public static class ListItem {
        public int type;
        public final Object data;
        final Object state;

        ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
            this.state = null;
        }

        /**
         * Any one of the three deletion flags gives the deleted layout.
         */
        private int resolveType(Comment comment) {
            return comment.isDeleted() || comment.isForcedDeletion() || comment.isUserDeletion()
                    ? VIEW_TYPE_DELETED_COMMENT
                    : VIEW_TYPE_COMMENT;
        }

        ListItem(Comment comment) {
            this.type = resolveType(comment);
            this.data = comment;
            this.state = new TranslationState();
        }

        ListItem(Comment comment, TranslationState state) {
            this.type = resolveType(comment);
            this.data = comment;
            this.state = state == null ? new TranslationState() : state;
        }
    }

    /**
     * Flips the row in place and sets the user-deletion flag on the same Comment object. Both
     * counts drop by one but never below 0; 10 loaded of 12 becomes 9 of 11, so the remaining
     * count stays 2.
     */
    public void markCommentDeleted(Comment comment) {
        int index = indexOfComment(comment.getCommentNo());
        if (index != -1) {
            ListItem item = items.get(index);
            item.type = VIEW_TYPE_DELETED_COMMENT;

            Comment deletedComment = (Comment) item.data;
            deletedComment.setUserDeletion(true);
        }

        if (loadedCount > 0) {
            loadedCount--;
        }
        if (totalCount > 0) {
            totalCount--;
        }

        notifyDataSetChanged();
    }

    /**
     * The first toggle shows progress, logs the click and requests a translation;
     * TranslateTextListener then fills the state. The error callback only hides the progress, so
     * the next toggle tries again. Later toggles flip translated without a request.
     */
    public void toggleTranslation(Comment comment) {
        int index = indexOfComment(comment.getCommentNo());
        if (index == -1) {
            return;
        }

        TranslationState state = (TranslationState) getItemState(index);

        if (TextUtils.isEmpty(state.translatedText)) {
            showProgress();

            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_COMMENT_TRANSLATION, (int) comment.getPostNo(), (int) comment.getCommentNo());
            MootRequests.translateText(comment.getText(), TranslateTextListener.create(this, state), error -> hideProgress());
        } else {
            state.translated = !state.translated;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first matching row or -1; deleted rows are never matched.
     */
    private int indexOfComment(long commentNo) {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item.type == VIEW_TYPE_COMMENT
                    || item.type == VIEW_TYPE_COMMENT_PROFILE) { // comment
                if (commentNo == ((Comment) item.data).getCommentNo()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Position items.size() is the extra row counted by getCount and is built anew on each call;
     * it shows the empty-comments notice only in inline mode when shouldShowEmptyComments holds,
     * and spacing otherwise.
     */
    private ListItem getItemAt(int position) {
        ListItem item;
        if (items.size() == position) {
            int viewType = shouldShowEmptyComments() && inlineComments
                    ? VIEW_TYPE_EMPTY_COMMENTS
                    : VIEW_TYPE_EMPTY_SPACE;
            item = new ListItem(viewType, null);
        } else {
            item = items.get(position);
        }
        return item;
    }

    /**
     * Moves likeCount locally by one per call: true adds one, false removes one unless the count
     * is already 0.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        if (this.liked) {
            likeCount++;
        } else {
            if (likeCount > 0) {
                likeCount--;
            }
        }
        notifyDataSetChanged();
    }

    public void onCommentsLoaded(MootBoardPostCommentsResponse response, int count) {
        if (inlineComments) {
            appendCommentsPage(response, count);
        } else {
            appendComments(response);
        }

        notifyDataSetChanged();
    }

    /**
     * Creates items when none exist yet, then adds the page at the end so pages keep arrival
     * order; the comment counts are left unchanged.
     */
    private void appendComments(MootBoardPostCommentsResponse response) {
        if (items == null) {
            items = new ArrayList<>();
        }

        items.addAll(toItems(response));
    }

    private boolean isLastComment(long commentNo) {
        return indexOfComment(commentNo) >= items.size() - 1;
    }

    /**
     * Flips the user's vote on the subject and moves its count by one, up when isSignIn is true
     * and down otherwise, then reports to the listener with the fragment view, which may be null.
     */
    public void toggleVote(VoteHolder.VoteListener voteListener, boolean isSignIn, long id, Post.Content.Poll pollContent, Post.Content.Poll.Subject votedSubject) {
        pollContent.toggleMyVote(votedSubject.getSubjectNo());
        if (isSignIn) {
            votedSubject.setVoteCount(votedSubject.getVoteCount() + 1);
        } else {
            votedSubject.setVoteCount(votedSubject.getVoteCount() - 1);
        }

        voteListener.onVoted(getFragmentView(), id, pollContent, votedSubject);
    }

    /**
     * Walks positions firstPos..lastPos alongside child index j from 0, so child j is taken to
     * show position firstPos + j. Rows whose data is not an ImageAttachment are skipped, and the
     * loop stops at the first missing child.
     */
    public void recycleImages(ViewGroup listView, int firstPos, int lastPos) {
        if (listView == null) {
            return;
        }

        for (int i = firstPos, j = 0; i <= lastPos; i++, j++) {
            Object item = getItem(i);
            if (!(item instanceof ImageAttachment)) {
                continue;
            }

            View child = listView.getChildAt(j);
            if (child == null) {
                break;
            }
            final ImageAttachmentViewHolder tag = (ImageAttachmentViewHolder) child.getTag();
            if (tag == null) {
                continue;
            }
            tag.reset();
        }
    }

    private TranslationState getSelectedComment() {
        return null;
    }
}
