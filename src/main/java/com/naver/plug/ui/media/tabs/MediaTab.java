package com.naver.plug.ui.media.tabs;

/**
 * The two lists of the media tab.
 */
public class MediaTab {
    /**
     * PHOTOS is the tab shown when no type is given.
     */
    public enum Type {
        PHOTOS, VIDEOS
    }
}
