/*
 * Reports a failed video-token request to the worker as a failure of its current step, passing a
 * bare Exception in place of the PlugError.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class VideoTokenErrorListener implements ErrorListener {
    private final VideoUploadWorker worker;

    private VideoTokenErrorListener(VideoUploadWorker worker) {
        this.worker = worker;
    }

    static public ErrorListener create(VideoUploadWorker worker) {
        return new VideoTokenErrorListener(worker);
    }

    @Override
    public void onError(PlugError error) {
        worker.onStepFailed(worker.stepData, new Exception());
    }

}
