package com.naver.plug.moot.util;

import android.text.TextUtils;

/**
 * Builds image host URLs from the paths the lounge API gives.
 */
public class ImageUrlUtils {
    private static final String IMAGE_HOST = "http://images.example";

    /** A path without host gets the image host; full URLs and local paths are kept. */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("/")) {
            return url;
        }
        return IMAGE_HOST + url;
    }

    /** The full URL with the host's resize type; GIFs and local files are kept whole. */
    public static String getResizedUrl(String url, MootAccount imageType) {
        String fullUrl = getFullUrl(url);
        if (TextUtils.isEmpty(fullUrl) || !fullUrl.startsWith("http") || fullUrl.toLowerCase().endsWith(".gif")) {
            return fullUrl;
        }
        return fullUrl + (fullUrl.contains("?") ? "&" : "?") + "type=" + imageType.type;
    }

    public static String toThumbnailUrl(String url) {
        return getResizedUrl(url, MootAccount.ARTICLES_LIST_VIDEO);
    }
}
