package com.naver.plug.core.api.request;

/** Values sent with every community API call. */
public class RequestHelper {
    /**
     * A constant that names the SDK. It never names the host app or the device.
     */
    public static String getUserAgent() {
        return "glink-android-sdk";
    }
}
