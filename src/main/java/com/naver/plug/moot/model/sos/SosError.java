package com.naver.plug.moot.model.sos;

/**
 * Failure of a video upload as told by the upload library.
 */
public class SosError {
    private final int resultCode;
    private final String message;

    /**
     * This constructor always sets the result code to -1, so only the message varies.
     */
    public SosError(String message) {
        this.resultCode = -1;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
