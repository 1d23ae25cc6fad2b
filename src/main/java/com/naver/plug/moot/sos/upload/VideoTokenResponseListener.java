/*
 * Continues the video upload once a token arrives. If the worker was cancelled in the meantime, it
 * reports cancellation and stops. Otherwise it uploads the worker's collected video paths with the
 * token's version and value, sends per-file events to the worker's upload task, and checks for
 * cancellation through the worker's canceller.
 */
package com.naver.plug.moot.sos.upload;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class VideoTokenResponseListener implements Response.Listener {
    private final VideoUploadWorker worker;

    private VideoTokenResponseListener(VideoUploadWorker worker) {
        this.worker = worker;
    }

    static public Response.Listener create(VideoUploadWorker worker) {
        return new VideoTokenResponseListener(worker);
    }

    @Override
    public void onResponse(Object response) {
        MootResponses.MootVideoToken mootVideoToken = (MootResponses.MootVideoToken) response;
        if (worker.cancelChecker.isCanceled()) {
            worker.onCancelled();
            return;
        }

        UploadHelper.uploadFileList(
                worker.videoStep.getServiceUserId(),
                mootVideoToken.data.getVersion(),
                mootVideoToken.data.getToken(),
                worker.videoPaths,
                worker.uploadTask,
                worker.cancelChecker);
    }
}
