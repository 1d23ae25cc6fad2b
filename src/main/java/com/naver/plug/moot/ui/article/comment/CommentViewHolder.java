/*
 * Binds one comment row in the article detail list. That covers the indent bar, author profile,
 * text with an optional mention prefix or translation, an attached image with meme and GIF badges,
 * and menu, reply, translate and more-replies actions. bind runs these steps in a fixed order.
 * Clicks call back into the detail view passed to bind, and the caller's translation state chooses
 * between original and translated text.
 */
package com.naver.plug.moot.ui.article.comment;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.CountFormatUtils;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.image.ImageLoadUtils;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.article.ArticleDetailAdapter;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class CommentViewHolder {
    /**
     * Colour of the mentioned author's name in the text prefix.
     */
    private static final String MENTION_COLOR = "#3972b4";
    private static final String MORE_REPLIES_COLOR = "#3b7adb";
    private static final String TYPE_MEME = "MEME";
    /**
     * Only comments deeper than this, at depth 7 or more, get the mention prefix.
     */
    private static final int MENTION_DEPTH = 6;

    private final View itemView;
    private final ImageView writerProfileImage;
    private final ImageView staffImage;
    private final TextView writerNickname;
    private final TextView writerLevel;
    private final TextView writeDate;
    private final TextView contents;
    private final View moreActions;
    private final TextView reply;
    private final TextView translate;
    private final View moreReplies;
    private final TextView moreRepliesMessage;
    private final View commentDivider;
    private final View replyBar;
    private final RelativeLayout imageContainer;
    private final ImageView commentImage;
    private final ImageView memeIcon;
    private final ImageView gifIcon;

    public CommentViewHolder(View itemView) {
        this.itemView = itemView;

        writerProfileImage = itemView.findViewById(R.id.writer_profile_image);
        staffImage = itemView.findViewById(R.id.staff_image);
        writerNickname = itemView.findViewById(R.id.writer_nickname);
        writerLevel = itemView.findViewById(R.id.writer_level);
        writeDate = itemView.findViewById(R.id.write_date);
        contents = itemView.findViewById(R.id.contents);
        moreActions = itemView.findViewById(R.id.more_actions);
        reply = itemView.findViewById(R.id.reply);
        translate = itemView.findViewById(R.id.translate);
        moreReplies = itemView.findViewById(R.id.more_replies);
        moreRepliesMessage = itemView.findViewById(R.id.more_replies_message);
        commentDivider = itemView.findViewById(R.id.comment_divider);
        replyBar = itemView.findViewById(R.id.reply_bar);
        imageContainer = itemView.findViewById(R.id.layout_image_container);
        commentImage = itemView.findViewById(R.id.comment_image);
        memeIcon = itemView.findViewById(R.id.ico_meme);
        gifIcon = itemView.findViewById(R.id.ico_gif);
    }

    private boolean hasImage(Comment comment) {
        return !TextUtils.isEmpty(getImageUrl(comment));
    }

    /**
     * Null when the comment or its image is missing; otherwise whatever getFullUrl returns for the
     * image's URL.
     */
    private String getImageUrl(Comment comment) {
        return comment != null && comment.getImage() != null ?
                ImageUrlUtils.getFullUrl(comment.getImage().getImageUrl()) : null;
    }

    private int getDepthLevel(Comment comment) {
        return (int) comment.getDepth();
    }

    /**
     * A meme badge needs a non-empty URL that does not end in ".gif" and an image type of exactly
     * "MEME".
     */
    private boolean isMemeImage(Comment comment) {
        String url = getImageUrl(comment);
        if (url != null && !url.isEmpty()) {
            if (!CountFormatUtils.endsWith(url, ".gif") && comment.getImage()
                    .getImageType().equals(TYPE_MEME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns early when detailView is null, since the content, profile and action steps need its
     * context and callbacks.
     */
    public void bind(final MootArticleDetailFragmentView detailView, final Comment comment,
                     boolean hideDivider, boolean inlineComments, final ArticleDetailAdapter.TranslationState translationState) {
        if (detailView == null) {
            return;
        }
        bindIndent(comment);
        bindProfile(detailView, comment);
        bindContent(detailView, comment, translationState);
        bindActions(detailView, comment, inlineComments, translationState);
        commentDivider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    /**
     * Same indent rule as the deletion row: depth 1 hides the bar, depth 2 places it at 21 dp and
     * depth 3 at 34 dp.
     */
    private void bindIndent(final Comment comment) {
        final int depth = getDepthLevel(comment);
        if (depth > 1) {
            replyBar.setVisibility(View.VISIBLE);
            final ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) replyBar.getLayoutParams();
            marginLayoutParams.leftMargin = DisplayUtils.dpToPx(8f + (depth - 1) * 13f);
            replyBar.setLayoutParams(marginLayoutParams);
        } else {
            replyBar.setVisibility(View.GONE);
        }
    }

    private void bindContent(final MootArticleDetailFragmentView detailView, final Comment comment,
                             final ArticleDetailAdapter.TranslationState translationState) {
        // Deleted comments use the gray4 text colour and others use gray7.
        int colorId = comment.isDeleted() ? R.color.gray4 : R.color.gray7;
        contents.setTextColor(ContextCompat.getColor(detailView.getContext(), colorId));
        contents.setText(buildContentText(comment, translationState));

        // The viewer-sized URL is what gets loaded and what decides the GIF badge. With no image
        // URL, the container and the meme badge are hidden.
        if (!TextUtils.isEmpty(getImageUrl(comment))) {
            imageContainer.setVisibility(View.VISIBLE);
            String url = ImageUrlUtils.getResizedUrl(getImageUrl(comment), MootAccount.VIEWER_IMAGE);
            ImageLoadUtils.load(commentImage, url);

            if (isMemeImage(comment)) {
                memeIcon.setVisibility(View.VISIBLE);
            } else {
                memeIcon.setVisibility(View.GONE);
            }
            if (ImageLoadUtils.isGif(url)) {
                gifIcon.setVisibility(View.VISIBLE);
            } else {
                gifIcon.setVisibility(View.GONE);
            }
        } else {
            imageContainer.setVisibility(View.GONE);
            memeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the profile photo through a resized URL, or, when isGif reports a GIF, through the raw
     * author image URL with a fixed query suffix. For deleted comments, clicks on the photo and
     * nickname do nothing, and the staff icon and nickname are hidden.
     */
    private void bindProfile(final MootArticleDetailFragmentView detailView, final Comment comment) {
        String profilePhotoUrl =
                ImageUrlUtils.getResizedUrl(comment.getAuthorProfileImage(), MootAccount.USER_PROFILE);
        if (ImageLoadUtils.isGif(profilePhotoUrl)) {
            ImageLoadUtils.loadProfileImage(writerProfileImage, comment.getAuthorProfileImage() + "?type=sa150");
        } else {
            ImageLoadUtils.loadProfileImage(writerProfileImage, profilePhotoUrl);
        }
        writerProfileImage.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!comment.isDeleted()) {
                    detailView.showUserProfile(comment.getUserIdNo(), comment.isMine());
                }
            }
        });

        if (comment.isDeleted()) {
            staffImage.setVisibility(View.GONE);
        } else {
            MootArticleDetailFragmentView.setStaffIconResource(staffImage, comment.getAuthorLevel());
        }

        writerNickname.setVisibility(comment.isDeleted() ? View.GONE : View.VISIBLE);
        writerNickname.setText(comment.getUserName());
        writerNickname.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!comment.isDeleted()) {
                    detailView.showUserProfile(comment.getUserIdNo(), comment.isMine());
                }
            }
        });

        // writerLevel can be null, so it is checked first. Without an author the level is left out
        // and the text is " | " followed by the title.
        if (writerLevel != null) {
            String levelStr = comment.getAuthor() != null && comment.getAuthor().isDisplayLevel() ?
                    " | Lv" + comment.getAuthor().getLevel() + " " + comment.getUserTitle() :
                    " | " + comment.getUserTitle();
            writerLevel.setText(levelStr);
        }
        writeDate.setText(comment.getFormattedDate());
    }

    private void bindActions(final MootArticleDetailFragmentView detailView, final Comment comment,
                             final boolean inlineComments, final ArticleDetailAdapter.TranslationState translationState) {
        // With inline comments, replies hide the menu and reply actions and swallow clicks
        // on the row.
        boolean isReply = inlineComments && comment.isReply();
        moreActions.setVisibility(!comment.isDeleted() && !isReply ? View.VISIBLE : View.GONE);
        moreActions.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.showCommentMenu(view, comment);
            }
        });

        reply.setVisibility(!comment.isDeleted() && !isReply ? View.VISIBLE : View.GONE);
        reply.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.showReplies(comment, true);
            }
        });

        // Translate shows only for undeleted comments while translation is enabled. Only then does
        // the reply label get a trailing drawable, which is cleared in the other case.
        boolean canTranslate = !comment.isDeleted() && ResourceUtils.isTranslationEnabled();
        reply.setCompoundDrawablesWithIntrinsicBounds(0, 0, canTranslate ? R.drawable.oval_gray_2dp : 0, 0);
        reply.setTextColor(ResourceUtils.getTheme().primaryColor);

        translate.setTextColor(ResourceUtils.getTheme().primaryColor);
        translate.setVisibility(canTranslate ? View.VISIBLE : View.GONE);
        // Offers the original while the translated text is shown, and translation otherwise.
        translate.setText(translationState.translated ? ResourceUtils.getString(R.string.view_original) :
                ResourceUtils.getString(R.string.translation));
        translate.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.translateComment(comment);
            }
        });

        // For replies, a no-op listener makes the row and its text take taps without acting. Other
        // rows set null, so a listener left by an earlier bind of this reused row does not remain.
        if (isReply) {
            final OnSafeClickListener disableClickListener = new OnSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                }
            };
            itemView.setOnClickListener(disableClickListener);
            contents.setOnClickListener(disableClickListener);
        } else {
            itemView.setOnClickListener(null);
            contents.setOnClickListener(null);
        }

        // Three replies are counted as already shown. For example, 5 replies give "2 more", and
        // the row shows only when this is above 0 with inline comments.
        int replyMoreCount = comment.getReplyCount() - 3;
        moreReplies.setVisibility(inlineComments && replyMoreCount > 0 ? View.VISIBLE : View.GONE);
        // The message is built even when the row is hidden, where the count can be zero or
        // negative; one reply gives -2.
        moreRepliesMessage.setText(buildMoreRepliesText(replyMoreCount));
        moreReplies.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.showReplies(comment, false);
            }
        });
    }

    /**
     * Deleted comments get a fixed message with no mention. Otherwise an optional mention prefix
     * comes first, then the translated text when the state says translated, or the comment text if
     * not. A null text leaves only the prefix, or an empty result.
     */
    private CharSequence buildContentText(Comment comment,
                                          ArticleDetailAdapter.TranslationState translationState) {
        if (comment.isDeleted()) {
            return ResourceUtils.getString(R.string.deleted_comment);
        }
        CharSequence content;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (comment.getDepth() > MENTION_DEPTH && comment.getMentionCommentAuthor() != null) {
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(Color.parseColor(MENTION_COLOR));
            int nameStart = stringBuilder.length();
            stringBuilder.append(comment.getMentionCommentAuthor().getUserName());
            stringBuilder.append(" ");
            // The span covers the name but not the trailing space. With a 3-character name it
            // spans 0 to 3, and the text starts at index 4.
            stringBuilder.setSpan(colorSpan, nameStart,
                    nameStart + comment.getMentionCommentAuthor().getUserName().length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        content = translationState.translated ? translationState.translatedText : comment.getText();
        if (content != null) {
            stringBuilder.append(content);
        }
        return stringBuilder;
    }

    /**
     * Colours the first place where the count's digits appear in the formatted message. If they do
     * not appear as written, the text comes back without styling.
     */
    private CharSequence buildMoreRepliesText(int replyMoreCount) {
        String allReplies = ResourceUtils.getString(R.string.replies_more_view, replyMoreCount);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(allReplies);
        String countStr = String.valueOf(replyMoreCount);
        int start = allReplies.indexOf(countStr);
        if (start != -1) {
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(Color.parseColor(MORE_REPLIES_COLOR));
            stringBuilder.setSpan(colorSpan, start, start + countStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }
}
