/*
 * Routes every click it receives to the write activity's onViewClick with the clicked View, so one
 * handler can serve several views.
 */
package com.naver.plug.ui.article.write.cafe;

import android.view.View;

final class ViewClickCallback implements View.OnClickListener {
    private final ArticleWriteActivity activity;

    private ViewClickCallback(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ArticleWriteActivity activity) {
        return new ViewClickCallback(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onViewClick(v);
    }
}
