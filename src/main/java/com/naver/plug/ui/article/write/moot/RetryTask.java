/*
 * Runnable whose run calls the write activity's refreshUploadState, so that step can be posted
 * wherever a Runnable is accepted.
 */
package com.naver.plug.ui.article.write.moot;

final class RetryTask implements Runnable {
    private final ArticleWriteActivity activity;

    private RetryTask(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ArticleWriteActivity activity) {
        return new RetryTask(activity);
    }

    @Override
    public void run() {
        activity.refreshUploadState();
    }
}
