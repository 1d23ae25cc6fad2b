/*
 * HTTP endpoints, each with scheme, method, port and path. Paths containing %s are format
 * templates whose value is filled in by the code that builds requests. The video endpoints use
 * port 0, while the others use 80.
 */
package sos.model;

/**
 * <PRE>
 * SOS에서 사용하는 API EndPoint
 * </PRE>
 **/
public enum ApiEndpoint {
    GEOIPLOCATION_UPDATE(0  , "http"   , "GET"  , 80   , "/api/geoiplocation"),
    NORMAL_UPLOAD(1         , "http"   , "POST" , 80   , "/ud/%s/upload"),
    CHUNK_UPLOAD_PREPARATION(2, "http"   , "POST" , 80   , "/ud/%s/prepare"),
    CHUNK_UPLOAD(3          , "http"   , "POST" , 80   , "/ud/%s/cupload"),
    ERROR_LOG_DISPATCH(50   , "http"   , "POST" , 80   , "/api/log/%s"),
    VIDEO_SESSION(100       , "http"   , "POST" , 0    , "/upload/v2/sessions"),
    VIDEO_UPLOAD(101        , "http"   , "POST" , 0    , "/upload/v1/files"),
    VIDEO_VALIDATE(102      , "http"   , "POST" , 0    , "/api/v1/files");

    private String scheme;
    private String httpMethod;
    private int port;
    private String path;

    /**
     * The code argument is accepted but not stored, so an endpoint cannot be looked up by code.
     */
    private ApiEndpoint(final int code, final String scheme, final String httpMethod, final int port, final String path) {
        this.scheme     = scheme;
        this.httpMethod = httpMethod;
        this.port       = port;
        this.path       = path;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public int getPort() {
        return port;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }
}
