/*
 * Feeds a ListView for the article detail screen: article body rows (header, text, images, videos,
 * footer) come from ArticleViewData, and comment rows follow a comments-header marker in the same
 * items list. Every public mutator edits items and then calls notifyDataSetChanged, and getCount
 * adds one synthetic trailing row built on demand by getItemAt. Threaded mode lists each top-level
 * comment followed by its replies, and its header link asks for further pages. Flat mode rebuilds
 * the list from the parent comment and drops the header once no earlier page remains. bindArticle
 * must run before threaded comment pages arrive, because appendCommentPage then adds to items
 * without creating it.
 */
package com.naver.plug.cafe.ui.article;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.model.EditedArticle;
import com.naver.plug.cafe.api.requests.CommentModels;
import com.naver.plug.cafe.api.requests.CommentModels.Comments.Comment;
import com.naver.plug.cafe.api.requests.CommentRequests;
import com.naver.plug.cafe.api.requests.ReactionRequest;
import com.naver.plug.cafe.ui.article.viewholder.ArticleInfoViewHolder;
import com.naver.plug.cafe.ui.article.viewholder.ArticleTitleViewHolder;
import com.naver.plug.cafe.ui.article.viewholder.CommentViewHolder;
import com.naver.plug.cafe.ui.article.viewholder.ImageAttachmentViewHolder;
import com.naver.plug.cafe.ui.article.viewholder.VideoAttachmentViewHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 게시물 상세 화면에 사용되는 Adapter.
 */
public class ArticleDetailAdapter extends BaseAdapter {
    /**
     * Upper bound on how many replies getPreviewReplies returns.
     */
    public static final int MAX_PREVIEW_REPLIES = 3;

    /**
     * Row type ids; getViewTypeCount returns 10, so the values must stay within 0 to 9 for
     * ListView recycling to work.
     */
    final static int VIEW_TYPE_HEADER = 0;
    final static int VIEW_TYPE_TEXT = 1;
    final static int VIEW_TYPE_IMAGE = 2;
    final static int VIEW_TYPE_VIDEO_ATTACHMENT = 3;
    final static int VIEW_TYPE_FOOTER = 4;

    private static final int VIEW_TYPE_COMMENTS_HEADER = 5;
    private static final int VIEW_TYPE_COMMENT = 6;
    private static final int VIEW_TYPE_REPLY = 7;
    private static final int VIEW_TYPE_EMPTY_COMMENTS = 8;
    private static final int VIEW_TYPE_EMPTY_SPACE = 9;

    private final Context context;
    /**
     * flatMode is always the inverse of threadedMode; both are fixed at construction.
     */
    final boolean threadedMode;
    private final boolean flatMode;

    /**
     * Last comment page received; null until the first page, and read by hasNoMorePages,
     * getRemainingCount and the header click listener.
     */
    CommentModels.Comments.CommentList commentData;
    private ArticleViewData model;
    private String cafeType;

    /**
     * Stays -1 until updateReactionCount runs and is passed to the footer holder unchanged.
     */
    private int reactionCount = -1;
    private boolean reacted;
    /**
     * Comment counts from the server; bindArticle and appendComment null it, and in flat mode a
     * null value makes appendCommentPage rebuild the list.
     */
    private CommentModels.Comments.CommentCount countInfo;

    /**
     * Non-null only while an edited-article request is in flight; it blocks a second fetch until
     * onFinally clears it.
     */
    private Request<EditedArticle> pendingRequest;
    private List<AdapterItem> items;
    /**
     * Sum of the sizes of the comment lists received since the last reset; threaded mode uses it
     * to work out how many comments remain.
     */
    private int loadedCommentCount;
    /**
     * Held weakly so the adapter does not keep the fragment view alive; getDetailView can
     * therefore return null.
     */
    private final WeakReference<ArticleDetailFragmentView> viewRef;

    public ArticleDetailAdapter(Context context, ArticleDetailFragmentView detailView, boolean threadedMode) {
        this.context = context;
        this.viewRef = new WeakReference<ArticleDetailFragmentView>(detailView);
        this.threadedMode = threadedMode;
        this.flatMode = !threadedMode;
    }

    /**
     * Linear scan that returns -1 when the header has not been added yet, or has been removed in
     * flat mode.
     */
    private int findCommentsHeaderPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == VIEW_TYPE_COMMENTS_HEADER) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        // The extra row is the trailing empty-comments or empty-space row that getItemAt
        // synthesizes at index items.size().
        return items == null ? 0 : (items.size() + 1);
    }

    /**
     * Before any page arrives this returns false, so the "more" link stays visible.
     */
    private boolean hasNoMorePages() {
        if (commentData == null) {
            return false;
        }

        if (threadedMode) {
            // Threaded mode is done when the remaining count is zero or below; flat mode is done
            // when there is no page model or prevPage is 0.
            return getRemainingCount() <= 0;
        }

        return commentData.pageModel == null || commentData.pageModel.prevPage == 0;
    }

    /**
     * Threaded example: exposeCount 57 with 20 loaded gives 37, capped to 20; with 40 loaded it
     * gives 17. Flat mode always reports 20. Reads commentData.count, so it needs a page loaded in
     * threaded mode.
     */
    private int getRemainingCount() {
        if (threadedMode) {
            int remaining = commentData.count.exposeCount - loadedCommentCount;
            if (remaining > 20) {
                remaining = 20;
            }

            return remaining;
        }

        return 20;
    }

    /**
     * Returns false while countInfo is unknown, so the empty-comments row appears only after the
     * server reports zero.
     */
    private boolean isExposeCountZero() {
        return countInfo != null && countInfo.exposeCount == 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position).item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One list row: a view type, its payload, and for comment rows a CommentState in extra (null
     * for other rows).
     */
    static class AdapterItem {
        final int type;
        final Object item;
        final Object extra;

        AdapterItem(int type, Object item) {
            this.type = type;
            this.item = item;
            this.extra = null;
        }

        /**
         * The row type follows isReply, and each row gets fresh UI state.
         */
        AdapterItem(CommentModels.Comments.Comment comment) {
            this.type = comment.isReply() ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            this.item = comment;
            this.extra = new CommentState();
        }

        /**
         * Reuses the given state so expansion and translation survive replacing a row; null falls
         * back to new state.
         */
        AdapterItem(CommentModels.Comments.Comment comment, CommentState state) {
            this.type = comment.isReply() ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
            this.item = comment;
            this.extra = state != null ? state : new CommentState();
        }
    }

    /**
     * Per-row UI state: whether the body is expanded, and the cached translated text once it has
     * been fetched.
     */
    public static class CommentState {
        public boolean expanded;
        public String text;
    }

    private AdapterItem getItemAt(final int position) {
        // Position items.size() is the synthetic last row; a new AdapterItem is built on every
        // call and never stored.
        if (items.size() == position) {
            final int type = isExposeCountZero() && threadedMode ? VIEW_TYPE_EMPTY_COMMENTS : VIEW_TYPE_EMPTY_SPACE;
            return new AdapterItem(type, null);
        }

        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct row types, 0 through 9.
        return 10; // Magic number 조심
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        switch (type) {
            case VIEW_TYPE_HEADER: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_article_header, parent, false);
                }

                // The holder is cached in the view tag so recycled views skip the holder lookups.
                ArticleTitleViewHolder holder = (ArticleTitleViewHolder) convertView.getTag();

                if (holder == null) {
                    holder = new ArticleTitleViewHolder(convertView);
                    convertView.setTag(holder);
                }

                holder.bind(getDetailView(), model);
                return convertView;
            }

            case VIEW_TYPE_TEXT: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_article_text, parent, false);
                }

                // Text rows use no holder; the TextView is looked up on every bind.
                final Text text = (Text) getItem(position);
                final TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(text.getText());

                return convertView;
            }

            case VIEW_TYPE_IMAGE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_article_image, parent, false);
                }

                ImageAttachmentViewHolder imageHolder = (ImageAttachmentViewHolder) convertView.getTag();
                if (imageHolder == null) {
                    imageHolder = new ImageAttachmentViewHolder(convertView);
                    convertView.setTag(imageHolder);
                }

                final ImageAttachment image = (ImageAttachment) getItem(position);
                imageHolder.bind(getDetailView(), image, model);
                return convertView;
            }

            case VIEW_TYPE_VIDEO_ATTACHMENT: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_article_video, parent, false);
                }

                final VideoAttachment video = (VideoAttachment) getItem(position);

                VideoAttachmentViewHolder videoAttachmentViewHolder = (VideoAttachmentViewHolder) convertView.getTag();
                if (videoAttachmentViewHolder == null) {
                    videoAttachmentViewHolder = new VideoAttachmentViewHolder(convertView);
                    convertView.setTag(videoAttachmentViewHolder);
                }

                videoAttachmentViewHolder.bind(getDetailView(), video, model);
                return convertView;
            }

            case VIEW_TYPE_FOOTER: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_article_contents_footer, parent, false);
                }

                ArticleInfoViewHolder holder = (ArticleInfoViewHolder) convertView.getTag();

                if (holder == null) {
                    holder = new ArticleInfoViewHolder(convertView);
                    convertView.setTag(holder);
                }

                holder.bind(getDetailView(), model, countInfo, reacted, reactionCount, cafeType);
                return convertView;
            }

            case VIEW_TYPE_COMMENTS_HEADER: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_article_comments_header, parent, false);
                }

                final TextView title = (TextView) convertView.findViewById(R.id.comments_text);
                // The comments title is shown only in threaded mode.
                title.setVisibility(threadedMode ? View.VISIBLE : View.GONE);

                final TextView moreText = (TextView) convertView.findViewById(R.id.comments_more);
                // The label shows at most 20, from getRemainingCount, even when more comments
                // remain.
                moreText.setVisibility(hasNoMorePages() ? View.GONE : View.VISIBLE);
                moreText.setText(ResourceUtils.getString(R.string.comments_more_view, getRemainingCount()));
                moreText.setOnClickListener(CommentHeaderClickListener.create(this));

                // The divider appears only in threaded mode once all comments are loaded, when the
                // "more" link is hidden.
                convertView.findViewById(R.id.comments_header_divider).setVisibility(
                        threadedMode && hasNoMorePages()
                            ? View.VISIBLE
                            : View.GONE);
                return convertView;
            }

            case VIEW_TYPE_COMMENT:
            case VIEW_TYPE_REPLY: {
                // Background, avatar size and divider margin are set only when a view is inflated;
                // this holds because COMMENT and REPLY are separate view types, so ListView never
                // recycles a reply view as a comment view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_article_comment, parent, false);
                    convertView.findViewById(R.id.etc_items).setVisibility(View.VISIBLE);

                    convertView.setBackgroundColor(
                            ContextCompat.getColor(context, flatMode && type == VIEW_TYPE_COMMENT
                                    ? R.color.white1
                                    : R.color.white2));

                    if (type == VIEW_TYPE_REPLY) {
                        DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image),
                                DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));
                        DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image_stroke),
                                DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));

                        if (flatMode) {
                            DisplayUtils.setMargins(
                                    convertView.findViewById(R.id.comment_divider),
                                    DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(12.0F), -1, -1);
                        }
                    }
                }

                CommentViewHolder holder = (CommentViewHolder) convertView.getTag();

                if (holder == null) {
                    holder = new CommentViewHolder(convertView);
                    convertView.setTag(holder);
                }

                final CommentModels.Comments.Comment comment = (CommentModels.Comments.Comment) getItem(position);
                // The row right after this comment, if it is a comment or reply, is handed to the
                // holder as a preview.
                final CommentModels.Comments.Comment preview = getFirstReplyOf(comment.commentNo);
                // Null here when the stored comment's content differs, so the holder then gets no
                // saved state.
                final CommentState extra = getCommentState(comment);
                holder.bind(getDetailView(), comment, preview, threadedMode, extra);
                return convertView;
            }

            case VIEW_TYPE_EMPTY_COMMENTS: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_article_empty_comments, parent, false);
                }

                return convertView;
            }

            case VIEW_TYPE_EMPTY_SPACE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_empty_space, parent, false);
                }

                return convertView;
            }

            default:
                // Any type outside 0 to 9 means items holds an unexpected row.
                throw new IllegalStateException("지원하지 않는 view type 입니다.");
        }
    }

    /**
     * Threaded mode takes top-level comments and inserts each one's replies right after it; flat
     * mode keeps the server's list order. Every row gets fresh CommentState.
     */
    private List<AdapterItem> buildItems(CommentModels.Comments.CommentList commentList) {
        List<CommentModels.Comments.Comment> comments;

        if (threadedMode) {
            comments = commentList.getTopLevelComments();
        } else {
            comments = commentList.commentList;
        }

        final List<AdapterItem> result = new ArrayList<AdapterItem>();

        for (CommentModels.Comments.Comment comment : comments) {
            result.add(new AdapterItem(comment));

            if (threadedMode) {
                for (CommentModels.Comments.Comment reply : comment.getReplies()) {
                    result.add(new AdapterItem(reply));
                }
            }
        }

        return result;
    }

    private Object getItemExtra(int position) {
        return getItemAt(position).extra;
    }

    /**
     * Replaces items with the article body rows from the new model, so any comment rows already
     * loaded are dropped; the counters reset so the next page starts from zero. articleInfo must
     * be non-null.
     */
    public void bindArticle(ArticleDetail article, Responses.ArticleInfo articleInfo) {
        model = new ArticleViewData(article);
        items = model.getItems();

        countInfo = null;
        loadedCommentCount = 0;

        notifyDataSetChanged();
        cafeType = articleInfo.cafeType;
    }

    /**
     * Scans only comment and reply rows and returns the first row whose commentNo matches, or -1.
     */
    private int findCommentPosition(int commentNo) {
        for (int i = 0; i < items.size(); i++) {
            final AdapterItem item = items.get(i);

            switch (item.type) {
                case VIEW_TYPE_COMMENT:
                case VIEW_TYPE_REPLY: {
                    if (commentNo == ((CommentModels.Comments.Comment) item.item).commentNo) {
                        return i;
                    }

                    break;
                }
            }
        }

        return -1;
    }

    /**
     * State carries over only when the stored comment with the same number has equal content text.
     * An edited comment therefore loses its expansion and cached translation.
     */
    private CommentState getCommentState(CommentModels.Comments.Comment comment) {
        final CommentModels.Comments.Comment origin = getCommentByNo(comment.commentNo);
        if (origin == null) {
            return null;
        }

        if (!TextUtils.equals(comment.getContent(), origin.getContent())) {
            return null;
        }

        final int position = findCommentPosition(comment.commentNo);
        return (CommentState) getItemExtra(position);
    }

    /**
     * The edited article is fetched once; after that, each call only flips the model between
     * edited and original without a network call. The pendingRequest guard applies only to the
     * fetch branch.
     */
    public void loadMoreComments(Context context, int articleNo) {
        if (pendingRequest != null) {
            return;
        }

        if (model.hasEditedArticle()) {
            model.toggleEdited(items, !model.isEdited());
            notifyDataSetChanged();
        } else {
            pendingRequest = CommentRequests.editedArticle(articleNo);
            pendingRequest.execute(context, new RequestListener<EditedArticle>() {
                @Override
                public void onSuccess(EditedArticle result) {
                    applyEditedArticle(result);
                }

                @Override
                public void onFinally(EditedArticle result, PlugError error) {
                    // onFinally clears the guard after both success and failure, so a failed fetch
                    // can be retried.
                    finishRequest(result, error);
                }

                private void applyEditedArticle(EditedArticle edited) {
                    model.setEditedArticle(edited);
                    model.toggleEdited(items, true);
                    notifyDataSetChanged();
                }

                private void finishRequest(EditedArticle edited, PlugError error) {
                    pendingRequest = null;
                }
            });
        }
    }

    /**
     * The result's count replaces countInfo even when the comment is not in the list. The row is
     * removed and put back at the same position only if the comment is deleted and either flat
     * mode applies or, in threaded mode, it still has replies. A deleted threaded comment with 0
     * replies simply disappears.
     */
    public void applyDeleteResult(CommentModels.CommentEvent event) {
        countInfo = ((CommentModels.CommentEvent.Result) event.result).count;

        final CommentModels.Comments.Comment comment = ((CommentModels.CommentEvent.Result) event.result).comment;
        final int position = findCommentPosition(comment.commentNo);

        if (position != -1) {
            items.remove(position);

            final boolean display = comment.isDeleted()
                    && ( (threadedMode && comment.replyCount > 0) || flatMode );
            if (display) {
                items.add(position, new AdapterItem(comment));
            }

            notifyDataSetChanged();
        }
    }

    /**
     * The first tap on a translatable comment with no cached text fetches a translation; later
     * taps only flip expanded. A missing comment is ignored.
     */
    public void toggleCommentBody(Context context, final CommentModels.Comments.Comment comment) {
        final int position = findCommentPosition(comment.commentNo);
        if (position == -1) {
            return;
        }

        final CommentState state = (CommentState) getItemExtra(position);

        if (TextUtils.isEmpty(state.text) && !TextUtils.isEmpty(comment.getTranslatableText())) {
            CommentRequests.translate(comment.getTranslatableText())
                    .execute(context, new RequestListener<Responses.Translation>() {
                        @Override
                        public void onSuccess(Responses.Translation result) {
                            applyTranslation(result);
                        }

                        void applyTranslation(Responses.Translation translation) {
                            state.expanded = true;

                            List<String> segments = comment.getPrefixes();
                            // A null translation becomes an empty string. If getPrefixes is
                            // non-empty, only its first element is prepended.
                            String text = translation.result == null ? "" : translation.result;

                            if (!segments.isEmpty()) {
                                text = segments.get(0) + text;
                            }

                            // Once non-empty text is cached, the check above skips the request on
                            // later taps.
                            state.text = text;
                            notifyDataSetChanged();
                        }
                    });
        } else {
            state.expanded = !state.expanded;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the row in place and keeps its UI state when the content text is unchanged; unknown
     * comments are ignored.
     */
    public void applyCommentResult(CommentModels.Comments.Comment comment) {
        final int position = findCommentPosition(comment.commentNo);
        if (position != -1) {
            final CommentState existing = getCommentState(comment);

            items.remove(position);
            items.add(position, new AdapterItem(comment, existing));
            notifyDataSetChanged();
        }
    }

    /**
     * With replies present, the comment's whole block is swapped: the parent row plus the reply
     * rows that follow it, up to the first non-reply row. Example: [C5, R6, R7, C8] updated for 5
     * with replies [R6'] becomes [C5', R6', C8]. A deleted parent with no replies leaves nothing
     * in place. countInfo is set even when the early return below skips the refresh.
     */
    public void applyCommentUpdate(ArticleDetailFragmentImpl.CommentUpdate update) {
        countInfo = update.count;

        if (update.replies == null) {
            applyCommentResult(update.comment);
        } else {
            final List<AdapterItem> updated = new ArrayList<AdapterItem>();

            // 답글이 없는 삭제된 부모 댓글은 추가하지 않음
            if (!update.comment.deleted || !update.replies.isEmpty()) {
                updated.add(new AdapterItem(update.comment, getCommentState(update.comment)));

                for (CommentModels.Comments.Comment reply : update.replies) {
                    updated.add(new AdapterItem(reply, getCommentState(reply)));
                }
            }

            final int position = findCommentPosition(update.comment.commentNo);
            if (position == -1) {
                return;
            }

            int endPos;

            // endPos ends one past the last consecutive reply row after the parent, or at the end
            // of the list.
            for (endPos = position + 1; ; ++endPos) {
                if (endPos >= items.size() || items.get(endPos).type != VIEW_TYPE_REPLY) {
                    break;
                }
            }

            // The sublist is copied first because it is a view over items, which removeAll is
            // modifying.
            items.removeAll(new ArrayList<AdapterItem>(items.subList(position, endPos)));
            items.addAll(position, updated);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null when no comment or reply row has this number.
     */
    public CommentModels.Comments.Comment getCommentByNo(int commentNo) {
        final int position = findCommentPosition(commentNo);
        return position == -1 ? null : (CommentModels.Comments.Comment) items.get(position).item;
    }

    /**
     * Resets the counters every time, but the comment is added only when items was still null;
     * with an existing list, neither the list nor the view is refreshed.
     */
    public void appendComment(CommentModels.Comments.Comment comment) {
        countInfo = null;
        loadedCommentCount = 0;

        if (items == null) {
            items = new ArrayList<AdapterItem>();

            if (comment != null) {
                items.add(new AdapterItem(comment));
            }
        }
    }

    /**
     * Only in flat mode once all pages are loaded does this collect the first MAX_PREVIEW_REPLIES
     * reply rows in list order; otherwise it returns null rather than an empty list.
     */
    public List<CommentModels.Comments.Comment> getPreviewReplies() {
        if (flatMode && hasNoMorePages()) {
            final List<CommentModels.Comments.Comment> replies = new ArrayList<CommentModels.Comments.Comment>();

            for (AdapterItem item : items) {
                if (item.type == VIEW_TYPE_REPLY) {
                    replies.add((CommentModels.Comments.Comment) item.item);
                }

                if (replies.size() >= MAX_PREVIEW_REPLIES) {
                    break;
                }
            }

            return replies;
        }

        return null;
    }

    public void appendCommentPage(CommentModels.Comments.CommentList commentList) {
        if (commentList == null) {
            return;
        }

        commentData = commentList;

        // The first flat-mode page replaces the whole list, body rows included, and starts it with
        // the parent comment when there is one.
        if (flatMode && countInfo == null) {
            items = new ArrayList<AdapterItem>();

            final CommentModels.Comments.Comment parent = commentList.parent;
            if (parent != null) {
                items.add(new AdapterItem(parent));
            }
        }

        countInfo = commentList.count;
        // Adds the raw list size, replies included, which feeds getRemainingCount in threaded
        // mode.
        loadedCommentCount += commentList.commentList.size();

        final int headerPosition = findCommentsHeaderPosition();
        // The first page appends the header and the comments at the end. Later pages go right
        // after the header, so each newly loaded page appears above the comments already shown.
        if (headerPosition == -1) {
            items.add(new AdapterItem(VIEW_TYPE_COMMENTS_HEADER, null));
            items.addAll(buildItems(commentList));
        } else {
            items.addAll(headerPosition + 1, buildItems(commentList));
        }

        // Removing the header in flat mode hides the "more" link once no earlier page remains.
        if (flatMode && hasNoMorePages()) { // 모든 댓글을 다 가져왔으면 (+more)은 안보이도록 처리
            final int position = findCommentsHeaderPosition();
            if (position != -1) {
                items.remove(position);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * New comments always go to the end of the list, after any earlier comments and replies.
     */
    public void addNewComment(CommentModels.CommentEvent event) {
        countInfo = ((CommentModels.CommentEvent.Result) event.result).count;
        items.add(new AdapterItem(((CommentModels.CommentEvent.Result) event.result).comment));
        notifyDataSetChanged();
    }

    /**
     * Child index 0 is assumed to show fromPosition; the index advances with the position. The
     * loop stops at the first missing child, and the trailing synthetic row yields a null item
     * that is skipped.
     */
    public void releaseImageViews(ViewGroup listView, int fromPosition, int toPosition) {
        if (listView == null) {
            return;
        }

        int index = 0;

        for (int position = fromPosition; position <= toPosition; ++position) {
            if (getItem(position) instanceof ImageAttachment) {
                final View view = listView.getChildAt(index);
                if (view == null) {
                    break;
                }

                final ImageAttachmentViewHolder holder = (ImageAttachmentViewHolder) view.getTag();
                if (holder != null) {
                    holder.reset();
                }
            }

            ++index;
        }
    }

    /**
     * Stored only for the footer holder; takes effect on the next bind.
     */
    public void updateReactionCount(ReactionRequest.Data data) {
        reactionCount = data.count;
        reacted = data.isReacted;

        notifyDataSetChanged();
    }

    /**
     * May return null after the fragment view is collected; holders receive that value as is.
     */
    final ArticleDetailFragmentView getDetailView() {
        return viewRef.get();
    }

    /**
     * Returns whatever comment or reply row directly follows, not necessarily a reply of this
     * comment. Example: in [C5, C8] the preview for 5 is C8. Returns null for the last row or when
     * a non-comment row follows.
     */
    private Comment getFirstReplyOf(int commentNo) {
        final int position = findCommentPosition(commentNo);
        if (position == -1 || position >= items.size() - 1) {
            return null;
        }

        final AdapterItem item = items.get(position + 1);

        switch (item.type) {
            case VIEW_TYPE_COMMENT:
            case VIEW_TYPE_REPLY:
                return (Comment) item.item;

            default:
                return null;
        }
    }
}
