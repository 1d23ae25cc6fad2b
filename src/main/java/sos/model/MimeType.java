/*
 * MIME type strings for requests. Two pairs share a string (multipart/form-data and
 * application/json), so a string does not map back to a single constant; compare constants, not
 * their strings.
 */
package sos.model;

/**
 * <PRE>
 * Mime 종류
 * </PRE>
 **/
public enum MimeType {
    APPLICATION_X_WWW_FORM_URLENCODED("application/x-www-form-urlencoded"),
    APPLICATION_OCTET_STREAM_TYPE("application/octet-stream"),
    APPLICATION_JSON_TYPE("application/json"),
    MULTIPART_FORM_DATA("multipart/form-data"),
    TEXT_PLAIN_TYPE("text/plain"),
    VIDEO_MULTIPART_FORM_DATA("multipart/form-data"),
    GRAPH_QL_QUERY("application/json");

    private String mimeType;

    private MimeType(final String mimeType){
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
