/*
 * Runnable whose run calls the write activity's onRefresh, so the refresh step can go anywhere a
 * Runnable is accepted.
 */
package com.naver.plug.ui.article.write.cafe;

final class RefreshCallback implements Runnable {
    private final ArticleWriteActivity activity;

    private RefreshCallback(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ArticleWriteActivity activity) {
        return new RefreshCallback(activity);
    }

    @Override
    public void run() {
        activity.onRefresh();
    }
}
