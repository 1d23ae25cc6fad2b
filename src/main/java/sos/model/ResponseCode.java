/*
 * Response status codes the upload code checks for, such as 308 for CONTINUE and 413 for a file
 * size limit error.
 */
package sos.model;

/**
 * <PRE>
 * 업로드 상태 코드
 * </PRE>
 **/
public enum ResponseCode {

    SUCCESS                   (200),
    CONTINUE                  (308),
    FILE_VALIDATION_ERROR     (406),
    FILE_SIZE_LIMIT_ERROR     (413),
    FILE_THUMBNAIL_CREATION_ERROR      (415);

    private int code;

    private ResponseCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
