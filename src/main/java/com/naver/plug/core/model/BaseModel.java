package com.naver.plug.core.model;

/**
 * Base of the plug's plain model objects.
 */
public class BaseModel {
}
