package upload.task.listener;

import android.util.Log;

import sos.core.SosClient;
import upload.listener.ChunkUploadCallback;
import sos.model.LogCategory;
import net.welrolor.TransferStats;
import upload.task.UploadTask;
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
public class ChunkUploadListener extends UploadTaskListener {

    /**
     * Tag used for every log line of this listener.
     */
    private static final String TAG = ChunkUploadListener.class.getSimpleName();

    private ChunkUploadCallback callback;
    private int totalChunks;
    private AtomicInteger remainingChunks;
    private AtomicBoolean startedFlag;
    private AtomicBoolean failedFlag;
    private AtomicBoolean succeeded;
    private AtomicBoolean cancelledFlag;
    private TransferStats totalStats;
    private List<UploadTask> chunkResults;

    /**
     * @param totalChunks number of chunk tasks tracked by this listener
     * @param callback    receives the progress and result notifications, may be null
     */
    public ChunkUploadListener(int totalChunks, ChunkUploadCallback callback) {
        this.totalChunks = totalChunks;
        this.succeeded = new AtomicBoolean(false);
        this.startedFlag = new AtomicBoolean(false);
        this.failedFlag = new AtomicBoolean(false);
        this.cancelledFlag = new AtomicBoolean(false);
        this.remainingChunks = new AtomicInteger(totalChunks);
        // Synchronized because chunks on several threads queue and read this list.
        this.chunkResults = Collections.synchronizedList(new ArrayList<UploadTask>());
        this.totalStats = new TransferStats();
        this.callback = callback;
    }

    @Override
    public void onCancelled(UploadTask task) {
        // Only the first cancelled chunk reaches the callback; later ones are ignored.
        if (!cancelledFlag.getAndSet(true)) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    @Override
    protected void onCompleted(UploadTask task) {
        try {
            // Throws CancellationException for a cancelled task, which is swallowed below.
            TransferStats stats = task.get().getTransferStats();

            totalStats.addTransferByteSize(stats.getTransferByteSize());
            totalStats.addTransferTimeMillis(stats.getTransferTimeMillis());

            // Once a chunk has completed, later chunk failures are only logged as warnings.
            succeeded.set(true);

            // Notify the callback of the overall progress of the upload.
            int remaining = remainingChunks.decrementAndGet();
            if (callback != null) {
                // Each finished chunk counts once; with 4 chunks, the second to finish leaves 2
                // remaining and reports 2 of 4.
                callback.onUnitProgress(totalChunks - remaining, totalChunks, stats);
            }

            Log.i(TAG, String.format("========== [ CHUNK UPLOAD UPLOADING (%d/%d) ] ==========",
                    totalChunks - remainingChunks.get(), totalChunks));

            // Uses <= 0 so the success log is written once all chunks have counted down.
            if (remainingChunks.get() <= 0) {
                Log.i(TAG, "========== [ CHUNK UPLOAD SUCCESS ] ==========");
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
                    // cancelTask skips onCancelled, so failing does not also send onComplete.
                    cancelTask.cancelTask(true);
                }

                // Notify the callback that the upload failed
                if (!failedFlag.getAndSet(true)) {
                    if (callback != null) {
                        // Only the first failing chunk reports the failure to the callback.
                        callback.onUnitFailure(task.getRequest().getRequestId(), e);
                    }
                }

                // Send an error report
                SosClient.dispatchLog(LogCategory.ERROR, ReportUtils.buildErrorReport(task.getRequest(), e));

            } else {
                Log.w(TAG, ReportUtils.stackTraceToString(e));
            }
        }
    }

    @Override
    public void onQueued(UploadTask task) {
        this.chunkResults.add(task);
        // The callback gets the list once, when the last expected chunk is queued.
        if (chunkResults.size() == totalChunks) {
            if (callback != null) {
                callback.onFilesCreated(chunkResults);
            }
        }
    }

    @Override
    public void onStarted(UploadTask task) {
        // Only the first chunk to start reports the start.
        if (!startedFlag.getAndSet(true)) {
            if (callback != null) {
                callback.onUnitStart(totalChunks);
            }
        }
    }

}
