package com.naver.plug.moot.sos.upload;

import android.os.AsyncTask;

import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;

/**
 * A worker for one step of a stepwise task; it reports to the service that runs it.
 */
public abstract class UploadWorkerBase extends AsyncTask {
    protected final MootStepwiseTaskService service;
    protected final Step workStep;
    /**
     * Reported by onCancelled(); stays null until a subclass sets it.
     */
    protected StepBaseData stepData;

    protected UploadWorkerBase(MootStepwiseTaskService service, Step workStep) {
        this.service = service;
        this.workStep = workStep;
    }

    /** Takes the task's data and tells whether this worker has anything to do for it. */
    public abstract boolean validateStatus(StepBaseData stepData);

    /**
     * Stops the worker's own transfer, and is separate from AsyncTask.cancel(boolean).
     */
    public abstract void cancel();

    public void onStepFailed(StepBaseData stepData, Exception e) {
        service.notifyFailed(stepData, e);
    }

    /**
     * Any later end for the same data is dropped by the service's step check.
     */
    @Override
    public void onCancelled() {
        service.notifyCanceled(stepData);
    }
}
