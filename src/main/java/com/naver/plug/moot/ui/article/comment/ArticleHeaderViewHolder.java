/*
 * Fills the article header row with the author photo, staff icon, nickname, level and title, date,
 * read count, like count and comment count. Values come from ArticleViewData plus like state
 * passed in by the caller. The constructor looks up the views once and adjusts the date view. bind
 * then fills the views and wires clicks back to the detail view, for showing a profile and
 * toggling the like.
 */
package com.naver.plug.moot.ui.article.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.CountFormatUtils;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.image.ImageLoadUtils;
import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class ArticleHeaderViewHolder {
    private final ImageView writerProfileImage;
    private final ImageView staffImage;
    private final TextView writerNickname;
    private final TextView writerLevel;
    private final TextView writeDate;
    private final TextView readCount;
    private final TextView likeCount;
    private final TextView commentsCount;

    public ArticleHeaderViewHolder(View itemView) {
        writerProfileImage = itemView.findViewById(R.id.writer_profile_image);
        staffImage = itemView.findViewById(R.id.staff_image);
        writerNickname = itemView.findViewById(R.id.writer_nickname);
        writerLevel = itemView.findViewById(R.id.writer_level);
        writeDate = itemView.findViewById(R.id.write_date);
        readCount = itemView.findViewById(R.id.read_count);
        likeCount = itemView.findViewById(R.id.like_count);
        commentsCount = itemView.findViewById(R.id.comments_count);
        // The footer reuses the comment row layout but drops the date icon and its left margin.
        writeDate.setCompoundDrawables(null, null, null, null);
        ViewGroup.LayoutParams params = writeDate.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).leftMargin = 0;
        }
    }

    /**
     * Does nothing when detailView is null, because the counts need its context and each click
     * calls into it.
     */
    public void bind(final MootArticleDetailFragmentView detailView,
                     final ArticleViewData data, boolean isLiked, int likeCountNumber, String boardType) {
        if (detailView == null) {
            return;
        }
        String profileImg =
                ImageUrlUtils.getFullUrl(data.getProfileImageUrl());
        // When isGif reports a GIF, it loads the unresolved profile URL with a fixed query suffix
        // instead of the getFullUrl result.
        if (ImageLoadUtils.isGif(profileImg)) {
            ImageLoadUtils.loadProfileImage(writerProfileImage, data.getProfileImageUrl() + "?type=sa150");
        } else {
            ImageLoadUtils.loadProfileImage(writerProfileImage, profileImg);
        }

        writerProfileImage.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The photo and the nickname open the same profile, passing whether the author is
                // the logged-in user.
                detailView.showUserProfile(data.getUserNo(), data.isAuthor());
            }
        });

        MootArticleDetailFragmentView.setStaffIconResource(staffImage, data.getLevel());

        writerNickname.setText(data.getUserName());
        writerNickname.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.showUserProfile(data.getUserNo(), data.isAuthor());
            }
        });

        // With level display on, level 3 and title T, this gives " | Lv3 T". With it off the text
        // is " | T", and an empty title leaves " | ".
        String levelStr = data.isDisplayLevel() ?
                " | Lv" + data.getLevel() + " " + data.getUserTitle() :
                " | " + data.getUserTitle();

        writerLevel.setText(levelStr);
        writeDate.setText(data.getFormattedDate());
        // When boardType is "R" the read count is hidden; otherwise only its text is set.
        if ("R".equals(boardType)) {
            readCount.setVisibility(View.GONE);
        } else {
            readCount.setText(CountFormatUtils.formatCount(detailView.getContext(), data.getReadCount()));
        }
        // A like count of -1 leaves the like text and icon as they are. Any other value sets the
        // icon from isLiked and sets the text, which is blank when boardType is "R".
        if (likeCountNumber != -1) {
            if ("R".equals(boardType)) {
                likeCount.setText("");
            } else {
                likeCount.setText(CountFormatUtils.formatCount(
                        detailView.getContext(), likeCountNumber));
            }
            int likeCountIcon = isLiked ?
                    R.drawable.cf_icon_like1_pressed : R.drawable.cf_icon_like1_normal;
            likeCount.setCompoundDrawablesWithIntrinsicBounds(likeCountIcon, 0, 0, 0);
        }
        // The toggle listener is attached even when the count is -1.
        likeCount.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.toggleLike();
            }
        });

        commentsCount.setText(CountFormatUtils.formatCount(
                detailView.getContext(), data.getCommentCount()));
    }
}
