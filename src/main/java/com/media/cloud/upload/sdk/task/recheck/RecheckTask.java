package com.media.cloud.upload.sdk.task.recheck;

import android.util.Log;

import transfer.request.HttpRequestTask;
import transfer.request.RequestResult;

/**
 * Sends a finished request once more on its own thread and keeps the result (null on failure).
 */
public class RecheckTask extends Thread {
    private static final String TAG = RecheckTask.class.getSimpleName();

    private final HttpRequestTask request;
    /**
     * Volatile, so another thread sees the value once run has ended. It stays null until then, and
     * stays null on failure.
     */
    private volatile RequestResult result;

    public RecheckTask(HttpRequestTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            result = request.call();
        } catch (Exception e) {
            // Only Exception is caught; an Error still ends the thread uncaught.
            Log.w(TAG, "Recheck failed: " + e);
        }
    }

    /**
     * Join the thread first; until run ends, null cannot be told apart from failure.
     */
    public RequestResult getResult() {
        return result;
    }
}
