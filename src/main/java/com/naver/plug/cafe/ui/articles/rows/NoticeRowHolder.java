/*
 * Fills a pinned-notice row with a fixed light grey background, a pin label, the date and the
 * subject, and wires two taps. The close button posts an ArticleDeletedEvent for the notice and
 * records its id as closed; a tap on the row itself opens the article.
 */
package com.naver.plug.cafe.ui.articles.rows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.Preferences;
import com.naver.plug.cafe.util.event.AdapterObservers;

public class NoticeRowHolder {

    private final View rootView;
    private final TextView noticeType;
    private final TextView noticeDate;
    private final TextView noticeSubject;
    private final View closeButton;

    public NoticeRowHolder(View v) {
        rootView = v;
        noticeType = (TextView) v.findViewById(R.id.notice_type);
        noticeDate = (TextView) v.findViewById(R.id.notice_date);
        noticeSubject = (TextView) v.findViewById(R.id.notice_subject);
        closeButton = v.findViewById(R.id.header_notice_close);
    }


    /**
     * Both listeners are replaced on every bind, so a reused row acts on the article of its latest
     * bind; they capture the context and article passed here.
     */
    public void bind(Context context, Article article) {
        rootView.setBackgroundColor(Color.parseColor("#f8f8f8"));

        noticeType.setText(context.getResources().getString(R.string.pin_to_top));
        noticeDate.setText(article.getFormattedWriteDate());
        noticeSubject.setText(article.subject);

        closeButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AdapterObservers.post(new ArticleActions.ArticleDeletedEvent(article.articleId));
                // The closed notice is stored in Preferences under its article id.
                Preferences.saveClosedNotice(context, article.articleId);
            }
        });

        rootView.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Navigation uses only the article id.
                TabNavigator.showArticle(article.articleId);
            }
        });

    }
}
