/*
 * Error catalogue pairing a numeric code with a message. Codes 1–5 cover initialize arguments,
 * 51–57 upload preconditions and outcomes, and 100 and up preparation and metadata failures.
 * SosClient logs getMessage but puts describe() into the exceptions it throws, so those exceptions
 * carry only the code.
 */
package sos.model;

import common.util.text.builder.LogHelper;

/**
 * <PRE>
 * 에러 코드
 * </PRE>
 **/
public enum ErrorCode {
    INCORRECT_CONTEXT(1     , "Incorrect context. Maybe null."),
    INCORRECT_ENVIRONMENT(2 , "Incorrect environment. Maybe null."),
    INCORRECT_CACHE_ROOT_DIRECTORY(3    , "Incorrect cache root directory. Maybe null."),
    INCORRECT_SERVICE_CODE(4    , "Incorrect service code. Maybe null or empty."),
    INCORRECT_SERVICE_VERSION(5 , "Incorrect service version. Maybe null or empty."),
    INIT_REQUIRED(51	    , "Initialization required."),
    NETWORK_CONNECTION_REQUIRED(52 , "Network connection required."),
    SERVICE_USER_ID_REQUIRED(53    , "Service User ID required."),
    INCORRECT_CHUNK_SIZE(54 , "Incorrect chunk size."),
    FILE_NOT_EXIST(55	    , "File does not exist."),
    INCORRECT_LIST(56	    , "Incorrect list. Maybe null or empty."),
    NO_SUCCESS_RESPONSE(57	, "All requests and upload recheck are completed. But Success response not coming from server."),
    PREPARATION_FAILURE(100 , "Preparation failure."),
    REQUEST_CREATION_FAILURE(101, "Requests creation failure."),
    INVALID_META_DATA(102   , "Invalid meta data.");

    private int code;
    private String message;

    private ErrorCode(final int code, final String message) {
        this.code       = code;
        this.message    = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Gives the code without the message, e.g. INIT_REQUIRED yields "Error Code : 51".
     */
    public String describe() {
        return LogHelper.builder("Error Code : ").append(code).toString();
    }
}
