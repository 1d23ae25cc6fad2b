/*
 * Builds a member's profile article list on ArticleRequests' host; OffsetProfileArticleRequests
 * reuses it and adds a mode parameter.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

/** A member's written / commented / liked articles, paged by a cursor (key, value). */
public class ProfileArticleRequests {
    public static Request<Responses.ProfileArticles> getProfileArticles(String typeName, String cursorValue,
                                                                        String cursorKey, String otherProfileId) {
        Request<Responses.ProfileArticles> request = ArticleRequests.get("/profile/articles", Responses.ProfileArticles.class)
                .param("type", typeName).param("memberId", otherProfileId);
        // A null cursorKey sends no cursor, which asks for the first page. Otherwise the key
        // itself becomes the parameter name, so key "k" with value "20" adds k=20.
        return cursorKey == null ? request : request.param(cursorKey, cursorValue);
    }
}
