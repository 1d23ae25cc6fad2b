/*
 * Upload modes, each with a numeric code; fromCode throws IllegalArgumentException for an unknown
 * one. SosClient sends NORMAL tasks to the normal executors and all other modes to the chunk
 * executors.
 */
package sos.model;

/**
 * <PRE>
 * 업로드 모드
 * </PRE>
 **/
public enum UploadMode {

    AUTO(0                  , "AUTO"),
    NORMAL(1                , "NORMAL"),
    CHUNK(2                 , "CHUNK");

    private int code;

    /**
     * The name argument is accepted but not stored.
     */
    private UploadMode(final int code, final String name){
        this.code = code;
    }

    public static final UploadMode fromCode(final int code) {
        UploadMode[] types = UploadMode.values().clone();
        for (UploadMode type : types) if (type.getCode() == code) return type;

        throw new IllegalArgumentException(UploadMode.class.getSimpleName() + "[Invalid Code : " + code + "]");
    }

    public int getCode() {
        return code;
    }
}
