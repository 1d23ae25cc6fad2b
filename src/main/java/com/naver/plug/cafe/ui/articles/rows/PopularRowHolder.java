package com.naver.plug.cafe.ui.articles.rows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.cafe.util.DisplayUtils;

public class PopularRowHolder {

    private final TextView title;
    private final TextView nickName;
    private final ViewGroup layout;

    public PopularRowHolder(View v) {
        title = (TextView) v.findViewById(R.id.popular_title_text);
        nickName = (TextView) v.findViewById(R.id.popular_nick_name);
        layout = (ViewGroup) v.findViewById(R.id.popular_layout);
    }

    /**
     * Only non-last items of a spaced strip get a 16dp right gap; the last item, and every item
     * otherwise, get 0. The layout must sit in a RelativeLayout or the cast throws.
     */
    public void bind(final PopularArticlesAdapter.Item item, boolean spaced, boolean isLast) {
        title.setText(item.article.subject);
        nickName.setText(item.article.writerNickname);
        if (spaced && !isLast) {
            ((RelativeLayout.LayoutParams) layout.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(16.0F);
        } else {
            ((RelativeLayout.LayoutParams) layout.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(0.0F);
        }
    }
}
