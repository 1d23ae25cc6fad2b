package com.naver.plug.core.api;

/**
 * A failed community API call: the HTTP status (or -1 when no answer came), the server's message
 * and its reason code (e.g. "NEED_JOIN") when it gave one.
 */
public class PlugError {
    public final int code;
    public final String errorMessage;
    public final String reason;

    public PlugError(int code, String errorMessage) {
        this(code, errorMessage, null);
    }

    public PlugError(int code, String errorMessage, String reason) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.reason = reason;
    }

    public boolean isLoginError() {
        // Only HTTP 401 counts as a login error. The reason checks below ignore the code.
        return code == 401;
    }

    public boolean isNeedJoinError() {
        return "NEED_JOIN".equals(reason);
    }

    public boolean isPendingJoinError() {
        return "PENDING_JOIN".equals(reason);
    }

    public boolean isAgreeTermsError() {
        return "AGREE_TERMS".equals(reason);
    }
}
