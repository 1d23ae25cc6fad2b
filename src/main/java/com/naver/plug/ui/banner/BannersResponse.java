package com.naver.plug.ui.banner;

import com.naver.plug.core.api.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banners: an image with a title, opening an article or a link.
 */
public class BannersResponse extends Response {
    /**
     * Starts empty, so a reply without banners shows the empty message.
     */
    public List<Banner> data = new ArrayList<>();

    public static class Banner {
        public String title;
        public String imageUrl;
        /**
         * Zero or below means no article, and the link is used instead.
         */
        public int articleId;
        public String link;
    }
}
