/*
 * Log kinds, each tied to the endpoint that dispatchLog sends it to; ERROR uses
 * ERROR_LOG_DISPATCH.
 */
package sos.model;

/**
 * <PRE>
 * 로그 종류
 * </PRE>
 **/
public enum LogCategory {

    ERROR("error"	, ApiEndpoint.ERROR_LOG_DISPATCH);

    private String name;
    private ApiEndpoint dispatchEndpoint;

    private LogCategory(final String name, final ApiEndpoint dispatchEndpoint){
        this.name			= name;
        this.dispatchEndpoint = dispatchEndpoint;
    }

    public String getName() {
        return name;
    }

    public ApiEndpoint getDispatchEndpoint() {
        return dispatchEndpoint;
    }
}
