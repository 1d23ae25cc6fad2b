/*
 * Builds the request that deletes an article, a POST to the article's delete path on
 * ArticleRequests' host.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

public class DeleteArticleRequest {
    public static Request<Responses.DeleteResult> create(int articleNo) {
        return ArticleRequests.post("/articles/" + articleNo + "/delete", Responses.DeleteResult.class);
    }
}
