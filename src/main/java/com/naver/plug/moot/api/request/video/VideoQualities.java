/*
 * Holds a playable encoding of a video, whose name, label and default flag are fixed at creation.
 */
package com.naver.plug.moot.api.request.video;

/**
 * The playable encodings of a video.
 */
public class VideoQualities {

    public static class Quality {
        final String name;
        final String label;
        final boolean isDefault;
        /**
         * Null until setSource is called.
         */
        String source;

        public Quality(String name, String label, boolean isDefault) {
            this.name = name;
            this.label = label;
            this.isDefault = isDefault;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }
    }
}
