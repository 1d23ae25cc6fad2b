/*
 * Wraps an HttpRequestTask as a FutureTask yielding its RequestResult and reports its lifecycle to
 * an optional UploadTaskListener. The task is queued on construction, started and completed around
 * run, and cancelled when cancel succeeds. cancelTask cancels silently, so a listener can cancel
 * sibling tasks from its own handler.
 */
package upload.task;

import transfer.request.HttpRequestTask;
import transfer.request.RequestResult;
import upload.task.listener.UploadTaskListener;

import java.util.concurrent.FutureTask;

public class UploadTask extends FutureTask<RequestResult> {

    private HttpRequestTask request;
    private final UploadTaskListener listener;

    public UploadTask(HttpRequestTask taskRequest, UploadTaskListener taskListener) {
        super(taskRequest);
        this.request = taskRequest;
        this.listener = taskListener;
        if (listener != null) {
            // Called from the constructor, so the listener holds the task before anyone can run or
            // cancel it.
            listener.notifyQueued(this);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCanceled = super.cancel(mayInterruptIfRunning);
        if (wasCanceled && this.listener != null) {
            listener.notifyCancelled(this);
        }

        return wasCanceled;
    }

    /**
     * Bypasses the cancelled notification; FileUploadListener relies on this when it cancels every
     * chunk after a failure.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void run() {
        try {
            // If the task is already cancelled, do nothing
            if (!isCancelled()) {
                if (listener != null) {
                    listener.notifyStarted(this);
                }
                super.run();
            }
        } finally {
            // Runs even when run skipped an already cancelled task, so every run call yields
            // exactly one completed notification.
            if (listener != null) {
                listener.notifyCompleted(this);
            }
        }
    }

    public HttpRequestTask getRequest() {
        return this.request;
    }

}
