/*
 * Binds one comment row: round profile image, writer name, date, contents with resolved mentions,
 * and buttons for actions, reply, translation and more replies. The showRelative flag together
 * with comment.isReply() marks a child row. A child row loses its action and reply buttons, and a
 * tap on it instead opens the parent's replies. Deleted comments hide the name, staff icon, reply
 * and translate controls and show a fixed message. CommentState decides which text is shown and
 * how the translate button is labelled.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.CommentModels.Comments.Comment;
import com.naver.plug.cafe.ui.article.ArticleDetailAdapter.CommentState;
import com.naver.plug.cafe.util.CountFormatUtils;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import common.util.text.builder.LogHelper;
import androidx.core.content.ContextCompat;

import java.util.Set;

public class CommentViewHolder {
  private final View itemView;

  private final ImageView writerProfileImage;
  private final ImageView staffImage;
  private final TextView writerNickname;
  private final TextView writeDate;
  private final TextView contents;
  private final View moreActions;
  private final TextView reply;
  private final TextView translate;
  private final View moreReplies;
  private final TextView moreRepliesMessage;
  private final View commentDivider;

  public CommentViewHolder(View itemView) {
    this.itemView = itemView;
    writerProfileImage = itemView.findViewById(R.id.writer_profile_image);
    staffImage = itemView.findViewById(R.id.staff_image);
    writerNickname = itemView.findViewById(R.id.writer_nickname);
    writeDate = itemView.findViewById(R.id.write_date);
    contents = itemView.findViewById(R.id.contents);
    moreActions = itemView.findViewById(R.id.more_actions);
    reply = itemView.findViewById(R.id.reply);
    translate = itemView.findViewById(R.id.translate);
    moreReplies = itemView.findViewById(R.id.more_replies);
    moreRepliesMessage = itemView.findViewById(R.id.more_replies_message);
    commentDivider = itemView.findViewById(R.id.comment_divider);
  }

  public void bind(final ArticleDetailFragmentView detailView, final Comment comment, Comment parentComment,
                   boolean showRelative, final CommentState commentState) {
    // Binding is skipped entirely without a detail view, since images, colors and callbacks all
    // need it.
    if (detailView == null) {
      return;
    }

    // Only an error drawable is set here, so nothing shows while the image loads; loaded bitmaps
    // are drawn as circles.
    Glide.with(detailView.getContext())
        .load(comment.userProfileImage)
        .asBitmap()
        .error(R.drawable.cf_img_pfdefault)
        .fitCenter()
        .into(new BitmapImageViewTarget(writerProfileImage) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(detailView.getResources(), resource);
            circularBitmapDrawable.setCircular(true);
            setDrawable(circularBitmapDrawable);
          }
        });

    writerProfileImage.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        // The deleted state is read at click time, so a profile tap on a deleted comment does
        // nothing.
        if (!comment.deleted) {
          detailView.showProfile(comment.userIdNo, comment.mine);
        }
      }
    });

    if (comment.deleted) {
      staffImage.setVisibility(View.GONE);
    } else {
      ArticleDetailFragmentView.setStaffIconResource(staffImage, comment.getMemberLevel());
    }
    // The name is hidden for deleted comments, but its text is still set.
    writerNickname.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
    writerNickname.setText(comment.userName);
    writerNickname.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        if (!comment.deleted) {
          detailView.showProfile(comment.userIdNo, comment.mine);
        }
      }
    });

    writeDate.setText(comment.getWriteDate());

    // Deleted comments get the gray4 text color, live ones gray7.
    contents.setTextColor(ContextCompat.getColor(detailView.getContext(), comment.deleted ? R.color.gray4 : R.color.gray7));
    contents.setText(buildContents(detailView, comment, commentState));

    // Example: a reply bound with showRelative true is a child; the same reply bound with
    // showRelative false is treated like a top-level comment.
    final boolean isChild = showRelative && comment.isReply();
    // The action menu appears only for comments marked mine that are neither deleted nor a child.
    moreActions.setVisibility(comment.mine && !comment.deleted && !isChild ? View.VISIBLE : View.GONE);
    moreActions.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.showCommentMenu(v, comment);
      }
    });

    reply.setVisibility(!comment.deleted && !isChild ? View.VISIBLE : View.GONE);
    reply.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        // The reply button passes true as the second argument, while the more-replies row passes
        // false.
        detailView.showReplies(comment, true);
      }
    });

    // Translation controls need both a live comment and translation enabled. The same test adds a
    // small oval drawable right of the reply text only when the translate button is shown.
    final boolean hasTranslationSetting = !comment.deleted && ResourceUtils.isTranslationEnabled();

    reply.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasTranslationSetting ? R.drawable.oval_gray_2dp : 0, 0);

    translate.setVisibility(hasTranslationSetting ? View.VISIBLE : View.GONE);
    // The label switches to the view-original string while the comment is expanded, matching
    // buildContents, which then shows the state's text.
    translate.setText(commentState.expanded ? ResourceUtils.getString(R.string.view_original) : ResourceUtils.getString(R.string.translation));
    translate.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.translateComment(comment);
      }
    });

    // A child row opens its parent's replies by parent number. Other rows clear both listeners, so
    // a view bound earlier as a child does not keep that handler.
    if (isChild) {
      final OnSafeClickListener onParentClickListener = new OnSafeClickListener() {
        @Override
        public void onSafeClick(View v) {
          detailView.showReplies(comment.parentCommentNo, false);
        }
      };

      itemView.setOnClickListener(onParentClickListener);
      contents.setOnClickListener(onParentClickListener);
    } else {
      itemView.setOnClickListener(null);
      contents.setOnClickListener(null);
    }

    // Example: replyCount 5 gives 2 and shows the row; replyCount 3 or less gives 0 or a negative
    // number and hides it. The row is also hidden whenever showRelative is false, though the
    // message is built anyway.
    final int replies = comment.replyCount - 3;

    moreReplies.setVisibility(!showRelative || replies <= 0 ? View.GONE : View.VISIBLE);
    moreRepliesMessage.setText(buildRepliesMoreText(replies));
    moreReplies.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.showReplies(comment, false);
      }
    });

    commentDivider.setVisibility(shouldShowDivider(parentComment, showRelative) ? View.VISIBLE : View.GONE);
  }

  /**
   * The divider is drawn only in the relative view, and only when a parent comment is given that
   * is not itself a reply.
   */
  private boolean shouldShowDivider(Comment parentComment, boolean showRelative) {
    if (parentComment == null) {
      return false;
    }

    return showRelative && !parentComment.isReply();
  }

  private CharSequence buildContents(final ArticleDetailFragmentView detailView,
                                     final Comment comment,
                                     final CommentState commentState) {
    // Deleted comments show a fixed string and skip mention handling.
    if (comment.deleted) {
      return ResourceUtils.getString(R.string.deleted_comment);
    } else {
      // An expanded comment shows the state's text instead of its own content.
      final String text = commentState.expanded ? commentState.text : comment.getContent();
      SpannableStringBuilder builder = new SpannableStringBuilder(text);
      if (comment.mentions != null) {
        final Set<String> keys = comment.mentions.keySet();
        // Each mention key replaces only the first "@key" found. Example: "hi @u1" with u1 mapped
        // to display name Ann becomes "hi Ann", with the color span over indices 3 to 6. The
        // builder is searched again for each key, so offsets stay valid after earlier replacements
        // change its length.
        for (String key : keys) {
          String at = LogHelper.concat("@", key);
          String name = CountFormatUtils.toDisplayName(comment.mentions.get(key));
          int start = TextUtils.indexOf(builder, at);

          // A mention whose display name is null stays as its raw text.
          if (start != -1 && name != null) {
            int end = start + at.length();

            builder.replace(start, end, name);

            int black = ContextCompat.getColor(detailView.getContext(), R.color.black2);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(black);
            if (name != null) {
              builder.setSpan(colorSpan, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          }
        }
      }

      return builder;
    }
  }

  /**
   * Formats the more-replies string with the count, then colors the first occurrence of the
   * count's digits in a fixed accent color. If the digits are not found, the text stays plain.
   */
  private CharSequence buildRepliesMoreText(int replies) {
    final String repliesText = ResourceUtils.getString(R.string.replies_more_view, replies);

    SpannableStringBuilder builder = new SpannableStringBuilder(repliesText);

    final String repliesNumber = String.valueOf(replies);
    final int start = repliesText.indexOf(repliesNumber);
    if (start != -1) {
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3b7adb"));
      builder.setSpan(colorSpan, start, start + repliesNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    return builder;
  }
}
