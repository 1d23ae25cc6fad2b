package com.naver.plug.moot.sos.entity;

/**
 * The state of one stepwise task; the step moves as its workers report.
 */
public class StepBaseData {
    private final String id;
    /**
     * Public and mutable; the service ends a task only while this is still VIDEO_UPLOAD.
     */
    public Step step = Step.VIDEO_UPLOAD;

    public StepBaseData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
