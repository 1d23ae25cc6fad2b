/*
 * Runnable whose run calls the write activity's autoSave, so saving can be posted or scheduled
 * wherever a Runnable is accepted.
 */
package com.naver.plug.ui.article.write.moot;

final class ReloadTask implements Runnable {
    private final ArticleWriteActivity activity;

    private ReloadTask(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ArticleWriteActivity activity) {
        return new ReloadTask(activity);
    }

    @Override
    public void run() {
        activity.autoSave();
    }
}
