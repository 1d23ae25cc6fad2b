package com.naver.plug.cafe.ui.write.model;

/** One piece of an article body: text or an attachment, in order. */
public abstract class Content {
}
