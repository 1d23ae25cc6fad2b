/*
 * Collects the SDK's per-file upload events for a fixed list of paths into one result. Each
 * successful file is stored by index, its video size is measured, and a counter that starts at the
 * number of paths is decremented. When the counter reaches zero, onFileUploadComplete builds
 * result messages with id, URL, width and height and passes them to onUploadResults. Creation,
 * pre-check, preparation and upload failures all go to onError, and progress goes straight to the
 * listener. Created tasks are kept by index so that cancel can hand them to SosClient.
 */
package com.naver.plug.moot.sos.upload.task;

import android.graphics.Point;

import com.naver.plug.moot.model.sos.SosError;
import com.naver.plug.moot.model.sos.SosFileResultMessage;
import com.naver.plug.moot.sos.upload.UploadHelper;
import net.welrolor.IdUrl;
import net.welrolor.TransferStats;
import sos.core.SosClient;
import upload.listener.UploadCallback;
import upload.task.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SosUploadTask extends UploadCallback {
    final ArrayList<String> filePaths;
    /**
     * SDK tasks per file index, filled by onCreation and passed to SosClient.cancelTasks on
     * cancel.
     */
    HashMap<Integer, List<UploadTask>> creations;
    Map<Integer, IdUrl> uploadResults;
    Map<Integer, Point> videoSizes = new HashMap<Integer, Point>();
    Map<Integer, TransferStats> uploadInfos;
    /**
     * Starts at the number of paths, so with 3 paths the third success triggers completion.
     */
    AtomicInteger pendingCount;
    SosProgressListener progressListener;

    AtomicBoolean canceled = new AtomicBoolean(false);

    @Override
    public void onCreation(int index, List<UploadTask> tasks) {
        creations.put(index, tasks);
    }

    @Override
    public void onCreationFailure(int index, Exception e) {
        onError(new SosError(e.getMessage()));
    }

    public abstract void onError(SosError sosError);

    public abstract void onUploadResults(Map<Integer, SosFileResultMessage> uploadResults);

    public SosUploadTask(ArrayList<String> filePaths, SosProgressListener progressListener) {
        this.filePaths = filePaths;
        this.progressListener = progressListener;
        this.pendingCount = new AtomicInteger(filePaths.size());
        creations = new HashMap<Integer, List<UploadTask>>();

        uploadResults = new HashMap<Integer, IdUrl>(filePaths.size());
        uploadInfos = new HashMap<Integer, TransferStats>(filePaths.size());
    }

    public void cancel() {
        canceled.set(true);
        SosClient.cancelTasks(creations);
    }

    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public void onFileUploadComplete(Map<Integer, IdUrl> resultsMap, Map<Integer, TransferStats> statsMap) {
        Map<Integer, SosFileResultMessage> uploadResults = new HashMap<>();
        for (Integer key : resultsMap.keySet()) {
            IdUrl idUrl = resultsMap.get(key);
            SosFileResultMessage resultMessage = new SosFileResultMessage(idUrl.getId(), idUrl.getUrl());
            // Width and height come from the size measured in onFileUploadSuccess for the same
            // index.
            resultMessage.setWidth(videoSizes.get(key).x);
            resultMessage.setHeight(videoSizes.get(key).y);
            uploadResults.put(key, resultMessage);
        }

        onUploadResults(uploadResults);
    }

    @Override
    public void onFileUploadFailure(int index, String requestId, Exception e) {
        onError(new SosError(e.getMessage()));
    }

    @Override
    public void onFileUploadProgress(int index, int currBytes, int totalBytes, TransferStats transferStats) {
        progressListener.onProgressChanged(index, currBytes, totalBytes);
    }

    @Override
    public void onFileUploadSuccess(int index, IdUrl idUrl, TransferStats transferStats) {
        uploadResults.put(index, idUrl);
        uploadInfos.put(index, transferStats);

        // The size is measured once per index, on the callback thread, before the countdown, so it
        // is already stored when completion builds the results.
        if (videoSizes.get(index) == null) {
            String filePath = filePaths.get(index);
            if (filePath != null) {
                videoSizes.put(index, UploadHelper.getVideoSize(filePath));
            }
        }

        // decrementAndGet gives each success its own remaining count. For example, with 2 paths
        // the first success leaves 1 and the second leaves 0, which completes the upload.
        int remainingCount = pendingCount.decrementAndGet();
        if (remainingCount <= 0) {
            onFileUploadComplete(uploadResults, uploadInfos);
        }
    }

    @Override
    public void onPreCheckError(Exception e) {
        onError(new SosError(e.getMessage()));
    }

    @Override
    public void onPreparationFailure(int index, Exception e) {
        onError(new SosError(e.getMessage()));
    }
}
