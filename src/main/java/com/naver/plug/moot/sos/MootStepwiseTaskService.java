package com.naver.plug.moot.sos;

import android.os.Handler;
import android.os.Looper;

import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.upload.UploadWorkerBase;
import com.naver.plug.moot.sos.upload.VideoUploadWorker;

/**
 * Runs the upload step of a post being written and tells its listener, on the main thread, how
 * the step goes.
 */
public class MootStepwiseTaskService {

    public interface Listener {
        void onProgress(StepBaseData data, int percent);

        void onUpdated(StepBaseData data);

        /** The step ended; data.step tells how: DONE, CANCEL or FAIL. */
        void onFinished(StepBaseData data);
    }

    /**
     * Runs every callback on the main thread, whichever thread reports.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private UploadWorkerBase worker;

    public MootStepwiseTaskService(Listener listener) {
        this.listener = listener;
    }

    /** Uploads the new videos of the data; with none, the step is done at once. */
    public void start(StepBaseData data) {
        // Each start replaces the worker, so cancel() only reaches the most recent one.
        worker = new VideoUploadWorker(this);
        if (worker.validateStatus(data)) {
            // a typed array, as the worker reads its parameters as StepBaseData[]
            worker.execute(new StepBaseData[]{data});
        } else {
            // This also goes through the handler, so the listener hears of it after start()
            // returns.
            notifyCompleted(data);
        }
    }

    /**
     * Stops the running upload through its worker; the step ends cancelled. The cancel end is
     * posted first, so a failure that the stopped transfer then reports is not told.
     */
    public void cancel() {
        if (worker != null) {
            worker.onCancelled();
            worker.cancel();
        }
    }

    public void notifyProgress(final StepBaseData data, final int percent, int fileIndex, int fileCount) {
        // Only the percent is passed on; the file index and count are dropped here.
        handler.post(() -> listener.onProgress(data, percent));
    }

    public void notifyUpdated(final StepBaseData data) {
        handler.post(() -> listener.onUpdated(data));
    }

    public void notifyCanceled(StepBaseData data) {
        finish(data, Step.CANCEL);
    }

    public void notifyCompleted(StepBaseData data) {
        finish(data, Step.DONE);
    }

    public void notifyFailed(StepBaseData data, Exception e) {
        finish(data, Step.FAIL);
    }

    private void finish(final StepBaseData data, final Step step) {
        // Ends are checked and applied on the main looper in posting order, so the first end
        // posted wins.
        handler.post(() -> {
            // Only the first end counts: a failure after a cancel is not told again.
            if (data.step == Step.VIDEO_UPLOAD) {
                data.step = step;
                listener.onFinished(data);
            }
        });
    }
}
