/*
 * Lets the upload SDK poll for cancellation by reading the worker's canceled flag, which
 * VideoUploadWorker.cancel sets.
 */
package com.naver.plug.moot.sos.upload;

import upload.callback.UploadCanceller;

final class VideoUploadCanceler implements UploadCanceller {
    private final VideoUploadWorker worker;

    private VideoUploadCanceler(VideoUploadWorker worker) {
        this.worker = worker;
    }

    static public UploadCanceller create(VideoUploadWorker worker) {
        return new VideoUploadCanceler(worker);
    }

    @Override
    public boolean isCanceled() {
        return worker.canceled.get();
    }
}
