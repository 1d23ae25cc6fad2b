/*
 * Holds the views of one article list row, looked up once in the constructor, and fills them from
 * an Article on each bind. Each visibility check sets its view's visibility in both branches, so a
 * reused row keeps none of the previous article's visibility.
 */
package com.naver.plug.cafe.ui.articles.rows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.util.CountFormatUtils;

public class ArticleRowHolder {

    /**
     * Limit handed to CountFormatUtils.formatCount with the comment count; how a larger count is
     * shown is decided there.
     */
    private static final int COMMENT_LIMIT = 999;
    /**
     * Same role as COMMENT_LIMIT, for the read count.
     */
    private static final int VIEW_LIMIT = 9999;

    private final TextView title;
    private final TextView writerNickname;
    private final TextView writeDate;
    private final TextView viewCount;
    private final TextView commentCount;
    private final View thumbnailLayout;
    private final ImageView thumbnailImage;
    private final ImageView movieIcon;
    private final ImageView gifIcon;

    /**
     * findViewById returns null when the row layout lacks an id, and bind would then throw on the
     * first use of that field.
     */
    public ArticleRowHolder(View v) {
        title = (TextView) v.findViewById(R.id.title);
        writerNickname = (TextView) v.findViewById(R.id.writer_nickname);
        writeDate = (TextView) v.findViewById(R.id.write_date);
        viewCount = (TextView) v.findViewById(R.id.view_count);
        commentCount = (TextView) v.findViewById(R.id.comment_count);
        thumbnailLayout = v.findViewById(R.id.thumbnail_layout);
        thumbnailImage = (ImageView) v.findViewById(R.id.thumbnail_image);
        movieIcon = (ImageView) v.findViewById(R.id.movie_icon);
        gifIcon = (ImageView) v.findViewById(R.id.gif_icon);
    }

    /**
     * Fills the row from the article. A null or empty keyword shows the subject unchanged;
     * cafe type "R" blanks the comment count and hides the read count.
     */
    public void bind(Context context, Article article, String keyword, String cafeType) {
        if (TextUtils.isEmpty(keyword)) {
            title.setText(article.subject);
        } else {
            // Strips literal <b> and </b> tags before highlighting so they do not appear in the
            // title; article.subject must be non-null in this branch or replaceAll throws.
            String subject = article.subject.replaceAll("<b>", "").replaceAll("</b>", "");
            // The tag-free subject, the keyword and the theme's primary color go to
            // ArticleListLoader.highlight, whose result becomes the title.
            CharSequence word = ArticleListLoader.highlight(subject, keyword, ResourceUtils.getTheme().primaryColor);
            title.setText(word);
        }

        writerNickname.setText(article.writerNickname);
        writeDate.setText(article.getFormattedWriteDate());

        if ("R".equals(cafeType)) {
            // Blanking the text leaves this view's visibility untouched, unlike the read count
            // below, which is hidden.
            commentCount.setText("");
        } else {
            commentCount.setText(CountFormatUtils.formatCount(context, article.commentCount, COMMENT_LIMIT));
        }
        // Hidden by the global read-count setting or for "R" cafes. Both branches set visibility,
        // so the result never depends on what an earlier bind left.
        if (ResourceUtils.isReadCountHidden() || "R".equals(cafeType)) {
            viewCount.setVisibility(View.GONE);
        } else {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(CountFormatUtils.formatCount(context, article.readCount, VIEW_LIMIT));
        }

        // thumbnail
        if (TextUtils.isEmpty(article.thumbnailImage)) {
            // Only the container is hidden; the image view itself is not cleared here.
            thumbnailLayout.setVisibility(View.GONE);
        } else {
            thumbnailLayout.setVisibility(View.VISIBLE);

            // Glide.with(context) ties the load to the context's lifecycle; centerCrop fills the
            // image view and crops what overflows.
            Glide.with(context).load(article.thumbnailImage).centerCrop().into(thumbnailImage);
        }

        // movie icon
        movieIcon.setVisibility(article.movie ? View.VISIBLE : View.GONE);
        gifIcon.setVisibility(article.gif ? View.VISIBLE : View.GONE);
    }

}
