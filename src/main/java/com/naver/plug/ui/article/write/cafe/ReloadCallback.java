/*
 * Runnable whose run calls the write activity's onReloadAction, so that step can be posted or
 * passed wherever a Runnable is accepted.
 */
package com.naver.plug.ui.article.write.cafe;

final class ReloadCallback implements Runnable {
    private final ArticleWriteActivity activity;

    private ReloadCallback(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ArticleWriteActivity activity) {
        return new ReloadCallback(activity);
    }

    @Override
    public void run() {
        activity.onReloadAction();
    }
}
