/*
 * Fills the writer and statistics row of an article view from an ArticleViewData plus the counts
 * the caller passes in. The constructor looks up the child views once. bind then loads the round
 * profile image, wires the profile and like taps back to the detail view, and writes the date,
 * read, like and comment counts. The cafe type string changes only how the counts appear. The
 * sentinel values, -1 likes and null comment info, leave the matching view as it was.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.CommentModels.Comments.CommentCount;
import com.naver.plug.cafe.ui.article.ArticleViewData;
import com.naver.plug.cafe.util.CountFormatUtils;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class ArticleInfoViewHolder {
  private final ImageView writerProfileImage;
  private final ImageView staffImage;
  private final TextView writerNickname;
  private final TextView writerLevel;
  private final TextView writeDate;
  private final TextView readCount;
  private final TextView likeCount;
  private final TextView commentsCount;

  public ArticleInfoViewHolder(View itemView) {
    writerProfileImage = itemView.findViewById(R.id.writer_profile_image);
    staffImage = itemView.findViewById(R.id.staff_image);
    writerNickname = itemView.findViewById(R.id.writer_nickname);
    writerLevel = itemView.findViewById(R.id.writer_level);
    writeDate = itemView.findViewById(R.id.write_date);
    readCount = itemView.findViewById(R.id.read_count);
    likeCount = itemView.findViewById(R.id.like_count);
    commentsCount = itemView.findViewById(R.id.comments_count);
  }

  /**
   * Does nothing when detailView is null, since every step needs its context, resources or
   * callbacks.
   */
  public void bind(final ArticleDetailFragmentView detailView, final ArticleViewData article, CommentCount countInfo, boolean isLiked, int numberOfLikes, String cafeType) {
    if (detailView == null) {
      return;
    }

    // Loads the profile URL as a bitmap, showing the default profile drawable meanwhile. The
    // loaded bitmap is wrapped in a circular drawable built with the detail view's resources.
    Glide.with(detailView.getContext())
        .load(article.getWriterProfileImageUrl())
        .asBitmap()
        .placeholder(R.drawable.cf_img_pfdefault)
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
    // The image and the nickname open the same profile, passing the writer id and the article's
    // isWriter flag.
    writerProfileImage.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.showProfile(article.getWriterId(), article.isWriter());
      }
    });

    // The detail view picks the staff badge from the writer's member level.
    ArticleDetailFragmentView.setStaffIconResource(staffImage, article.getWriterMemberLevel());
    writerNickname.setText(article.getWriterNickname());
    writerNickname.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.showProfile(article.getWriterId(), article.isWriter());
      }
    });

    writerLevel.setText(article.getWriterMemberTypeName());
    writeDate.setText(article.getWriteDate());
    // Cafes of type "R" hide the read count and blank out the like and comment counts.
    if ("R".equals(cafeType)) {
      readCount.setVisibility(View.GONE);
    } else {
      // The count text is formatted with the detail view's context.
      readCount.setText(CountFormatUtils.formatCount(detailView.getContext(), article.getReadCount()));
    }

    // -1 means no like count was given: the text and icon stay as they were, though the click
    // listener below is still set.
    if (numberOfLikes != -1) {
      if ("R".equals(cafeType)) {
        likeCount.setText("");
      } else {
        likeCount.setText(CountFormatUtils.formatCount(detailView.getContext(), numberOfLikes));
      }

      // The icon, drawn left of the count, reflects the isLiked argument.
      int res = isLiked ? R.drawable.cf_icon_like1_pressed : R.drawable.cf_icon_like1_normal;
      likeCount.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }
    // A tap on the count asks the detail view to toggle the like, whatever the count shows.
    likeCount.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.toggleLike();
      }
    });

    // Without count info, the comment count text is left as it was.
    if (countInfo != null) {
      if ("R".equals(cafeType)) {
        commentsCount.setText("");
      } else {
        commentsCount.setText(CountFormatUtils.formatCount(detailView.getContext(), countInfo.comment));
      }
    }
  }
}
