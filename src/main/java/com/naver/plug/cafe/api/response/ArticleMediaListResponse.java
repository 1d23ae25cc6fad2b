package com.naver.plug.cafe.api.response;

import com.naver.plug.core.api.Response;

import java.util.ArrayList;
import java.util.List;

/** One page of the cafe's media; metadata holds the cursor of the next page. */
public class ArticleMediaListResponse extends Response {
    public Metadata metadata;
    public List<ArticleMedia> mediaList;

    public static class Metadata {
        public boolean isLast;
        public int lastArticleId;
        public int lastAttachId;
    }

    /**
     * Never returns null: a missing list reads as a fresh empty list, so additions to it are not
     * kept.
     */
    public List<ArticleMedia> getMediaList() {
        return mediaList == null ? new ArrayList<ArticleMedia>() : mediaList;
    }
}
