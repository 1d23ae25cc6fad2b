/*
 * Sends like as true or false for an article. The answer's count and isReacted describe the
 * article's likes after the call.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

/** Likes of an article. */
public class ReactionRequest {
    public static Request<Data> create(int articleId, boolean like) {
        return ArticleRequests.post("/articles/" + articleId + "/like", Data.class).param("like", like);
    }

    public static class Data extends Response {
        public int count;
        public boolean isReacted;
    }
}
