/*
 * Thin wrappers over ArticleRequests: cafe info goes through its shared cache, and the other
 * requests are built on its host.
 */
package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/** Cafe info (the same as ArticleRequests'), article detail and video play info. */
public class CafeRequests {

    /**
     * Because this delegates, a cached cafe info answers the listener at once, through onSuccess
     * and then onFinally. Without a cached answer, the server is asked.
     */
    public static void request(Context context, RequestListener<Response> listener) {
        ArticleRequests.requestCafeInfo(context, listener);
    }

    /**
     * Null until a cafe info request has succeeded once.
     */
    public static Responses.CafeInfo getCachedResponse() {
        return ArticleRequests.getCafeInfo();
    }

    /**
     * The vid is put into the path unchanged.
     */
    public static Request<Responses.VideoPlayInfo> getVideoPlayInfo(String vid) {
        return ArticleRequests.get("/videos/" + vid + "/play", Responses.VideoPlayInfo.class);
    }

    public static class ArticleRequest {
        public static Request<ArticleDetail> create(ArticleRequestParams params) {
            // Only the articleId from params ends up in the request.
            return ArticleRequests.get("/articles/" + params.articleId, ArticleDetail.class);
        }

        /** Which article the detail screen asks for. */
        public static class ArticleRequestParams {
            public final int articleId;

            public ArticleRequestParams(int articleId) {
                this.articleId = articleId;
            }
        }
    }
}
