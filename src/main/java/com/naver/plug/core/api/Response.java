package com.naver.plug.core.api;

/** Base of every community API response model; the JSON body is read into a subclass. */
public class Response {
}
