package com.naver.plug.moot.sos.entity;

/**
 * Where a post being written stands: its videos uploading, then done, cancelled or failed.
 */
public enum Step {
    /**
     * Only VIDEO_UPLOAD is in progress; the other three are ends.
     */
    VIDEO_UPLOAD, DONE, CANCEL, FAIL
}
