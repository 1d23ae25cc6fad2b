package com.naver.plug.ui.article.write.moot;

/**
 * Runnable that calls the activity's autoSave each time it runs.
 */
final class AutoSaveTask implements Runnable {
    private final ArticleWriteActivity activity;

    private AutoSaveTask(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ArticleWriteActivity activity) {
        return new AutoSaveTask(activity);
    }

    @Override
    public void run() {
        activity.autoSave();
    }
}
