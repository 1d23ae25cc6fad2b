/*
 * Lists the HTTP header names the code uses; each constant carries the header's exact spelling,
 * which getHeaderName returns.
 */
package sos.model;

/**
 * <PRE>
 * HTTP 헤더 이름
 * </PRE>
 **/
public enum HeaderName {
    CONNECTION("Connection"),
    CONTENT_DISPOSITION("Content-Disposition"),
    CONTENT_LENGTH("Content-Length"),
    CONTENT_TRANSFER_ENCODING("Content-Transfer-Encoding"),
    CONTENT_TYPE("Content-Type");

    private String headerName;

    private HeaderName(final String headerName) {
        this.headerName = headerName;
    }

    public String getHeaderName() {
        return headerName;
    }
}
