package com.naver.plug;

/**
 * Remote images the plug shows.
 */
public class PlugResources {
    /**
     * A plain http address, loaded over the network rather than bundled.
     */
    public static final String COPYRIGHT_IMAGE = "http://images.example/plug/default_image/copyright.png";
}
