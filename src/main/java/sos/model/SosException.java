/*
 * Unchecked exception raised during upload that keeps an integer error code next to its message.
 * getMessage appends the code in brackets after the original text, e.g. a code of 57 adds "[CODE :
 * 57]".
 */
package sos.model;

import common.util.text.builder.LogHelper;

/**
 * <PRE>
 * 업로드 중 발생하는 예외
 * </PRE>
 **/
public class SosException extends RuntimeException {

    private int errorCode;

    public SosException(final int code, final String message) {
        super(message);
        this.errorCode = code;
    }

    @Override
    public String getMessage() {
        return LogHelper.buildString(new StringBuilder().append(super.getMessage()).append("[CODE : "), errorCode, "]");
    }

    /**
     * Throwable.toString reads getLocalizedMessage, which defaults to getMessage, so the output
     * includes the code.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
