/*
 * Pairs the fixed id and URL of an uploaded video with a width and height that start at 0 and are
 * filled in afterwards through the setters.
 */
package com.naver.plug.moot.model.sos;

/**
 * Result of one uploaded video: its id, cover URL and pixel size.
 */
public class SosFileResultMessage {
    private final String id;
    private final String url;
    /**
     * Not final, unlike id and url: both sizes stay 0 until setWidth and setHeight are called.
     */
    private int width;
    private int height;

    public SosFileResultMessage(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
