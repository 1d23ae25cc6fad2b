package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

/** The same list as ProfileArticleRequests, for the offset API mode (the cursor is an offset). */
public class OffsetProfileArticleRequests {
    public static Request<Responses.ProfileArticles> getProfileArticles(String typeName, String cursorValue,
                                                                        String cursorKey, String otherProfileId) {
        // Same request plus mode=offset; cursorValue is then an offset such as
        // Metadata.nextOffset.
        return ProfileArticleRequests.getProfileArticles(typeName, cursorValue, cursorKey, otherProfileId)
                .param("mode", "offset");
    }
}
