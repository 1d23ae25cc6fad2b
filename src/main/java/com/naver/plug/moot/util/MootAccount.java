package com.naver.plug.moot.util;

/**
 * The resize types of the lounge image host, one per place an image is shown.
 */
public enum MootAccount {
    /**
     * VIEWER_IMAGE and VIEWER_VIDEO_LANDSCAPE use the same type string.
     */
    VIEWER_IMAGE("w1280"),
    USER_PROFILE("s150"),
    ARTICLES_LIST_VIDEO("f220_124"),
    ARTICLES_LIST_PHOTO("f124_124"),
    VIEWER_VIDEO_LANDSCAPE("w1280"),
    VIEWER_VIDEO_PORTRAIT("w720");

    final String type;

    MootAccount(String type) {
        this.type = type;
    }
}
