package com.naver.plug.moot.sos.upload.task;

/**
 * Byte progress of one file of an upload batch.
 */
public interface SosProgressListener {
    /**
     * Progress and progressMax are byte counts for the file at fileIndex.
     */
    void onProgressChanged(int fileIndex, long progress, long progressMax);
}
