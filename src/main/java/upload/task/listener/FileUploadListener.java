/*
 * Merges the outcomes of chunk UploadTasks that share this listener into one result for a
 * ChunkUploadCallback. onQueued gathers the tasks and hands over the list once totalChunks have
 * arrived, and onStarted reports only the first start. In onCompleted, the first chunk whose
 * result reports success finishes the progress and reports success with the summed stats. If every
 * chunk ends without success, the upload is rechecked once before a failure is reported. An
 * exception from any chunk before a success cancels every gathered task and reports one failure.
 */
package upload.task.listener;

import android.util.Log;

import sos.core.SosClient;
import upload.listener.ChunkUploadCallback;
import sos.model.ErrorCode;
import sos.model.LogCategory;
import net.welrolor.TransferStats;
import transfer.request.HttpRequestTask;
import transfer.request.RequestResult;
import upload.task.UploadTask;
import com.media.cloud.upload.sdk.task.recheck.RecheckTask;
import app.upload.net.ReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens to changes in the chunked {@link UploadTask}.
 */
public class FileUploadListener extends UploadTaskListener {

    private static final String TAG = "b";

    private ChunkUploadCallback callback;
    private int totalChunks;
    /**
     * Counts down as chunks finish; both the progress numbers and the final recheck decision are
     * derived from it.
     */
    private AtomicInteger remainingChunks;
    private AtomicBoolean startedFlag;
    /**
     * Guards the success report so it is sent once even if several chunks report success.
     */
    private AtomicBoolean completedFlag;
    private AtomicBoolean failedFlag;
    /**
     * Set by the first successful result; after that, exceptions and unsuccessful results from
     * other chunks are only logged or ignored.
     */
    private AtomicBoolean succeeded;
    private AtomicBoolean cancelledFlag;
    /**
     * Sums the bytes and time of every completed chunk, successful or not, and is passed along
     * with success.
     */
    private TransferStats totalStats;
    private List<UploadTask> chunkResults;

    /**
     * @param totalChunks number of chunk tasks tracked by this listener
     * @param callback    receives the progress and result notifications, may be null
     */
    public FileUploadListener(int totalChunks, ChunkUploadCallback callback) {
        this.totalChunks = totalChunks;
        this.succeeded = new AtomicBoolean(false);
        this.startedFlag = new AtomicBoolean(false);
        this.completedFlag = new AtomicBoolean(false);
        this.failedFlag = new AtomicBoolean(false);
        this.cancelledFlag = new AtomicBoolean(false);
        this.remainingChunks = new AtomicInteger(totalChunks);
        this.chunkResults = Collections.synchronizedList(new ArrayList<UploadTask>());
        this.totalStats = new TransferStats();
        this.callback = callback;
    }

    @Override
    public void onCancelled(UploadTask task) {
        // Only the first cancellation sends onComplete; tasks stopped through cancelTask never
        // reach this handler.
        if (!cancelledFlag.getAndSet(true)) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    @Override
    protected void onCompleted(UploadTask task) {
        try {
            // The task has already finished here, so get returns at once, wraps the request's
            // exception in ExecutionException, or throws CancellationException for a cancelled
            // task.
            RequestResult result = task.get();

            TransferStats stats = result.getTransferStats();

            totalStats.addTransferByteSize(stats.getTransferByteSize());
            totalStats.addTransferTimeMillis(stats.getTransferTimeMillis());

            if (result.isSuccess()) {
                Log.i(TAG, "========== [ UPLOAD SUCCESS ] ==========");

                // Mark the upload as successful so that later chunk results no longer report
                // progress or failure.
                succeeded.set(true);

                // Only the first successful chunk reports the remaining progress and the success
                if (!completedFlag.getAndSet(true)) {

                    // Fills in the progress for every chunk still outstanding. With 4 chunks and
                    // none finished, the counter drops to 3 and i runs 3,2,1,0, giving 1/4, 2/4,
                    // 3/4, 4/4. If two chunks had already finished, the reports are only 3/4 and
                    // 4/4.
                    for (int i = remainingChunks.decrementAndGet(); i >= 0; i--) {
                        if (callback != null) {
                            callback.onUnitProgress(totalChunks - i, totalChunks, stats);
                        }
                    }
                    if (callback != null) {
                        callback.onUnitSuccess(result.getResult(), totalStats);
                    }
                }
            } else if (!succeeded.get()) {
                // Notify the callback of the overall progress of the upload.
                if (callback != null) {
                    // With 4 chunks, the third one to finish drops the counter from 2 to 1 and
                    // reports 3/4.
                    callback.onUnitProgress(totalChunks - remainingChunks.decrementAndGet(), totalChunks, stats);
                    if (remainingChunks.get() == 0) {
                        // No chunk reported success, so check the upload once more
                        RequestResult recheckResult = recheckUpload(task.getRequest());
                        // A null result means the recheck produced nothing, and the upload then
                        // counts as failed.
                        if (recheckResult != null && recheckResult.isSuccess()) {
                            callback.onUnitSuccess(recheckResult.getResult(), totalStats);
                            // Returning here skips the failure report below.
                            return;
                        }
                        Log.e(TAG, ErrorCode.NO_SUCCESS_RESPONSE.getMessage());
                        // No chunk threw an exception, so a new IllegalStateException carries the
                        // failure.
                        callback.onUnitFailure(task.getRequest().getRequestId(), new IllegalStateException(ErrorCode.NO_SUCCESS_RESPONSE.describe()));
                    }
                }
            }

        } catch (CancellationException e) {
            // We expect cancellation to occur, so this should be a noop if encountered.
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            // Check and make sure we haven't already succeeded
            if (!succeeded.get()) {
                Log.e(TAG, ReportUtils.stackTraceToString(e));

                // Cancel all of the remaining chunks
                for (UploadTask cancelTask : chunkResults) {
                    // cancelTask sends no cancelled notification, so onComplete is not sent as
                    // well. Cancelling a task that is already done has no effect.
                    cancelTask.cancelTask(true);
                }

                // Notify the callback that the upload failed
                if (!failedFlag.getAndSet(true)) {
                    // failedFlag keeps the failure report to one when several chunks throw.
                    if (callback != null) {
                        callback.onUnitFailure(task.getRequest().getRequestId(), e);
                    }
                }

                // Send an error report
                SosClient.dispatchLog(LogCategory.ERROR, ReportUtils.buildErrorReport(task.getRequest(), e));
            } else {
                // An exception that arrives after a success does not change the outcome and is
                // only logged as a warning.
                Log.w(TAG, ReportUtils.stackTraceToString(e));
            }
        }
    }

    /**
     * Blocks the completing chunk's thread until the recheck ends. An error from start or join is
     * logged, and whatever result the task holds is returned anyway.
     */
    private RequestResult recheckUpload(HttpRequestTask request) {
        RecheckTask recheckTask = new RecheckTask(request);

        try {
            recheckTask.start();
            recheckTask.join();
        } catch (Exception exception) {
            Log.w(TAG, "Rechecking Upload Error. Exception = "
                    + ReportUtils.stackTraceToString(exception));
        }

        return recheckTask.getResult();
    }

    @Override
    public void onQueued(UploadTask task) {
        this.chunkResults.add(task);

        // Fires only when the count equals totalChunks exactly, so it runs once even if further
        // tasks are added later.
        if (chunkResults.size() == totalChunks && callback != null) {
            callback.onFilesCreated(chunkResults);
        }
    }

    @Override
    public void onStarted(UploadTask task) {
        if (!startedFlag.getAndSet(true)) {
            if (callback != null) {
                callback.onUnitStart(totalChunks);
            }
        }
    }

}
