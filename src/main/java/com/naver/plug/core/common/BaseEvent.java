package com.naver.plug.core.common;

/**
 * Base of the events posted on the plug's bus.
 */
public class BaseEvent {
}
