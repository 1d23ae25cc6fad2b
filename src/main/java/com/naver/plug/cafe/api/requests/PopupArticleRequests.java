package com.naver.plug.cafe.api.requests;

import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

/** Web pages of articles, loaded into a WebView through getUrl()/getHeaders(). */
public class PopupArticleRequests {
    /** The article page shown in a game notice pop-up. */
    public static Request<Response> create(int articleId, int cafeId) {
        // The same page as article(), plus popup=true.
        return ArticleRequests.get("/web/articles/" + articleId, Response.class).param("cafeId", cafeId)
                .param("popup", true);
    }

    /** The article page of the web-view detail screen. */
    public static Request<Response> article(int articleId, int cafeId) {
        // No Response fields are read; the request serves as a URL and headers for the WebView.
        return ArticleRequests.get("/web/articles/" + articleId, Response.class).param("cafeId", cafeId);
    }
}
