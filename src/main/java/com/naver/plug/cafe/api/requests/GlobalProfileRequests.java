/*
 * Same /profile endpoint as CafeProfileRequests but without a type parameter, on ArticleRequests'
 * host.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;

/** The profile for the global service (no tab type). */
public class GlobalProfileRequests {
    public static Request<Responses.MemberProfile> getMemberProfile(String memberId) {
        return ArticleRequests.get("/profile", Responses.MemberProfile.class).param("memberId", memberId);
    }

    /**
     * With no memberId, it asks for the signed-in member's own profile.
     */
    public static Request<Responses.MemberProfile> getMyProfile() {
        return ArticleRequests.get("/profile", Responses.MemberProfile.class);
    }
}
