/*
 * Passes the on/off result of a ToggleUtils callback to the write activity's onToggleResult, with
 * the flag unchanged, so the activity can react to the toggle.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.cafe.util.ToggleUtils;

final class BooleanListener implements ToggleUtils.Callback {
    private final ArticleWriteActivity activity;

    private BooleanListener(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static ToggleUtils.Callback create(ArticleWriteActivity activity) {
        return new BooleanListener(activity);
    }

    @Override
    public void onResult(boolean isOn) {
        activity.onToggleResult(isOn);
    }
}
