/*
 * How a batch of upload tasks is run; each constant has a numeric code and fromCode throws
 * IllegalArgumentException for an unknown one. SosClient maps only SEQUENTIAL and PARALLEL to
 * executors.
 */
package sos.model;

/**
 * <PRE>
 * 업로드 실행 모드 정의
 * </PRE>
 **/
public enum ExecutionMode {

    AUTO(0                  , "AUTO"),
    SEQUENTIAL(1            , "SEQUENTIAL"),
    PARALLEL(2              , "PARALLEL");

    private int code;

    /**
     * The name argument is accepted but not stored.
     */
    private ExecutionMode(final int code, final String name){
        this.code = code;
    }

    public static final ExecutionMode fromCode(final int code) {
        ExecutionMode[] types = ExecutionMode.values().clone();
        for (ExecutionMode type : types) if (type.getCode() == code) return type;

        throw new IllegalArgumentException(ExecutionMode.class.getSimpleName() + "[Invalid Code : " + code + "]");
    }

    public int getCode() {
        return code;
    }
}
