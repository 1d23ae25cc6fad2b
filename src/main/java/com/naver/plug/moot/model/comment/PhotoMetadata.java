package com.naver.plug.moot.model.comment;

/**
 * Pixel size of an uploaded photo or video.
 */
public class PhotoMetadata {
    /**
     * Both sizes are fixed at construction.
     */
    final int width;
    final int height;

    public PhotoMetadata(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
