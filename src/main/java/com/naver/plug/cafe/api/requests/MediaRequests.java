/*
 * Both kinds share one request builder, which differs only in the path segment. The caller pages
 * by passing the ids of the last item it got, together with the page size.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.response.ArticleMediaListResponse;
import com.naver.plug.core.api.request.Request;

/** The cafe's photos and videos, newest first, paged after (lastArticleId, lastAttachId). */
public class MediaRequests {
    public static Request<ArticleMediaListResponse> images(int size, int lastArticleId, int lastAttachId) {
        return media("images", size, lastArticleId, lastAttachId);
    }

    public static Request<ArticleMediaListResponse> videos(int size, int lastArticleId, int lastAttachId) {
        return media("videos", size, lastArticleId, lastAttachId);
    }

    /**
     * kind picks the path: "images" gives /media/images. The same three paging parameters are
     * always sent.
     */
    private static Request<ArticleMediaListResponse> media(String kind, int size, int lastArticleId, int lastAttachId) {
        return ArticleRequests.get("/media/" + kind, ArticleMediaListResponse.class).param("size", size)
                .param("lastArticleId", lastArticleId).param("lastAttachId", lastAttachId);
    }
}
