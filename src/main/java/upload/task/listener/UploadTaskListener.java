package upload.task.listener;

import upload.task.UploadTask;

/**
 * {@link UploadTaskListener} allows notifications to be sent to interested parties when a
 * {@link UploadTask} changes state.
 */
public abstract class UploadTaskListener {
    public final synchronized void notifyCancelled(UploadTask task) {
        onCancelled(task);
    }

    public final synchronized void notifyCompleted(UploadTask task) {
        onCompleted(task);
    }

    public final synchronized void notifyQueued(UploadTask task) {
        onQueued(task);
    }

    public final synchronized void notifyStarted(UploadTask task) {
        onStarted(task);
    }

    protected abstract void onCancelled(UploadTask task);

    protected abstract void onCompleted(UploadTask task);

    protected abstract void onQueued(UploadTask task);

    protected abstract void onStarted(UploadTask task);
}
