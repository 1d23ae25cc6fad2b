/*
 * Routes every click it receives to the write activity's onClick with the clicked View, so one
 * activity method handles several views.
 */
package com.naver.plug.ui.article.write.moot;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    private final ArticleWriteActivity activity;

    private ClickListener(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ArticleWriteActivity activity) {
        return new ClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
