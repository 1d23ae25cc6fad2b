/*
 * Fills one post list row: the title, highlighted when a search keyword is given, an author label,
 * the date, the comment count, the read count when allowed, and a thumbnail with a media-type
 * icon. The constructor looks up all views once. Each bind call works from a single Post, so the
 * row's views can be bound again for other posts. The thumbnail is taken from the first media
 * content, and the icon comes from the kinds of media found in the post.
 */
package com.naver.plug.moot.ui.board.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.util.CountFormatUtils;
import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.moot.util.MootAccount;

/**
 * Post 정보를 View에 표시하여 주는 역할을 한다.
 */
public class PostViewHolder {
    /**
     * Passed to replaceAll as a regex; "<b>" has no regex metacharacters, so it matches literally.
     */
    private static final String BOLD_TAG = "<b>";

    private final TextView title;
    private final TextView writerNickname;
    private final TextView writeDate;
    private final TextView viewCount;
    private final TextView commentCount;
    private final View thumbnailLayout;
    private final ImageView thumbnailImage;
    private final ImageView movieIcon;
    private final ImageView gifIcon;
    private final ImageView memeIcon;

    public PostViewHolder(View view) {
        title = view.findViewById(R.id.title);
        writerNickname = view.findViewById(R.id.writer_nickname);
        writeDate = view.findViewById(R.id.write_date);
        viewCount = view.findViewById(R.id.view_count);
        commentCount = view.findViewById(R.id.comment_count);
        thumbnailLayout = view.findViewById(R.id.thumbnail_layout);
        thumbnailImage = view.findViewById(R.id.thumbnail_image);
        movieIcon = view.findViewById(R.id.movie_icon);
        gifIcon = view.findViewById(R.id.gif_icon);
        memeIcon = view.findViewById(R.id.meme_icon);
    }

    public void bind(Context context, Post item, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            title.setText(item.getTitle());
        } else {
            // Bold tags already in the title are stripped so that the only emphasis left is the
            // keyword highlight in the theme's primary color.
            String boldTitle = item.getTitle().replaceAll(BOLD_TAG, "")
                    .replaceAll("</b>", "");
            CharSequence spannable = ArticleListLoader.highlight(boldTitle, keyword,
                    ResourceUtils.getTheme().primaryColor);
            title.setText(spannable);
        }

        // Example: name "kim", level 3, title "Elder" gives "kim | Lv3 Elder" when the level is
        // displayed and "kim | Elder" when not; level 0 or a null title gives just "kim".
        if (item.getAuthor() != null && item.getAuthor().getUserName() != null) {
            if (item.getAuthor().getLevel() == 0 || item.getAuthor().getUserTitle() == null) {
                writerNickname.setText(item.getAuthor().getUserName());
            } else {
                String nickname;
                if (item.getAuthor().isDisplayLevel()) {
                    nickname = item.getAuthor().getUserName() + " | Lv" + item.getAuthor().getLevel() + " " + item.getAuthor().getUserTitle();
                } else {
                    nickname = item.getAuthor().getUserName() + " | " + item.getAuthor().getUserTitle();
                }
                writerNickname.setText(nickname);
            }
        } else {
            // Clearing the text keeps an earlier post's author from staying on a rebound row.
            writerNickname.setText(null);
        }
        writeDate.setText(DateFormatUtils.formatDate(item.getCreatedAt()));
        commentCount.setText(CountFormatUtils.formatCount(context, item.getCommentCount(), 999));

        // When read counts are hidden, this leaves viewCount's visibility and text untouched.
        if (!ResourceUtils.isReadCountHidden()) {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(String.valueOf(item.getReadCount()));
        }

        // Hidden first, so a post with no image URL shows no thumbnail; the layout is shown again
        // below only when a URL is found.
        thumbnailLayout.setVisibility(View.GONE);
        // 첫 번째 미디어 이미지를 썸네일로 사용
        String thumbnailUrl = null;
        // icon 설정 위해 content type 필요
        boolean hasVideo = false;
        boolean hasMeme = false;
        boolean hasGiphy = false;

        // The first non-empty image URL among photo, video, meme and giphy contents becomes the
        // thumbnail, and later contents only set the flags. Example: [MEME, VIDEO] takes the
        // meme's image and sets both hasMeme and hasVideo.
        for (Post.Content content : item.getContents()) {
            if (content.getContentType() == Post.Content.TYPE.PHOTO) {
                thumbnailUrl = TextUtils.isEmpty(thumbnailUrl) ? ((Post.PhotoContent) content).getContent().getImageUrl() : thumbnailUrl;
                continue;
            }

            if (content.getContentType() == Post.Content.TYPE.VIDEO) {
                thumbnailUrl = TextUtils.isEmpty(thumbnailUrl) ? ((Post.VideoContent) content).getContent().getImageUrl() : thumbnailUrl;
                hasVideo = true;
                continue;
            }

            if (content.getContentType() == Post.Content.TYPE.MEME) {
                thumbnailUrl = TextUtils.isEmpty(thumbnailUrl) ? ((Post.MemeContent) content).getContent().getImageUrl() : thumbnailUrl;
                hasMeme = true;
                continue;
            }

            if (content.getContentType() == Post.Content.TYPE.GIPHY) {
                thumbnailUrl = TextUtils.isEmpty(thumbnailUrl) ? ((Post.GiphyContent) content).getContent().getImageUrl() : thumbnailUrl;
                hasGiphy = true;
                continue;
            }
        }

        if (!TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailLayout.setVisibility(View.VISIBLE);

            String imageUrl;
            // The resize preset follows whether the post has any video, not whether the thumbnail
            // came from one.
            if (hasVideo) {
                imageUrl = ImageUrlUtils.getResizedUrl(thumbnailUrl, MootAccount.ARTICLES_LIST_VIDEO);
            } else {
                imageUrl = ImageUrlUtils.getResizedUrl(thumbnailUrl, MootAccount.ARTICLES_LIST_PHOTO);
            }

            Glide.with(context)
                    .load(imageUrl)
                    .centerCrop()
                    .into(thumbnailImage);
        }

        // 썸네일 타입 별 icon 설정
        if (hasVideo) {
            // Icon priority is video, then giphy, then meme; every branch sets all three icons, so
            // no icon from an earlier bind stays visible.
            movieIcon.setVisibility(View.VISIBLE);
            gifIcon.setVisibility(View.GONE);
            memeIcon.setVisibility(View.GONE);
        } else if (hasGiphy) {
            movieIcon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.VISIBLE);
            memeIcon.setVisibility(View.GONE);
        } else if (hasMeme) {
            movieIcon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.GONE);
            memeIcon.setVisibility(View.VISIBLE);
        } else {
            movieIcon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.GONE);
            memeIcon.setVisibility(View.GONE);
        }
    }
}
