/*
 * Builds the cafe profile requests on ArticleRequests' host at /profile, always sending the tab
 * type name.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

public class CafeProfileRequests {
    public static Request<Responses.MemberProfile> getMemberProfile(String typeName, String memberId) {
        return ArticleRequests.get("/profile", Responses.MemberProfile.class).param("type", typeName)
                .param("memberId", memberId);
    }

    /**
     * Sends no memberId, unlike getMemberProfile.
     */
    public static Request<Responses.MemberProfile> getMyProfile(String typeName) {
        return ArticleRequests.get("/profile", Responses.MemberProfile.class).param("type", typeName);
    }
}
