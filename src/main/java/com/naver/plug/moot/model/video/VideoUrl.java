/*
 * Mirrors a JSON response listing a video's sources. videos.list holds one Info per encoding, each
 * with its source address, its encoding option and a default flag.
 */
package com.naver.plug.moot.model.video;

import java.util.List;

/**
 * The playable sources of a lounge video, one per encoding.
 */
public class VideoUrl extends com.naver.plug.core.api.Response {
    Video videos;

    public Video getVideos() {
        return videos;
    }

    public static class Video {
        List<Info> list;

        public List<Info> getList() {
            return list;
        }

        public static class Info {
            EncodingOption encodingOption;
            String source;
            /**
             * The JSON key is default, which is a Java keyword, so this annotation maps it to
             * isDefault for Gson.
             */
            @com.google.gson.annotations.SerializedName("default")
            boolean isDefault;

            public EncodingOption getEncodingOption() {
                return encodingOption;
            }

            public String getSource() {
                return source;
            }

            public boolean isDefault() {
                return isDefault;
            }
        }

        public static class EncodingOption {
            String name;
            /**
             * Reported per encoding, so one Info can be listed while its encoding is not yet
             * complete.
             */
            boolean encodingComplete;

            public String getName() {
                return name;
            }

            public boolean isEncodingComplete() {
                return encodingComplete;
            }
        }
    }
}
