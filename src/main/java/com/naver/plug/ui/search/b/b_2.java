package com.naver.plug.ui.search.b;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * Forwards board post results, or an error, to the fragment's handler.
 */
final class b_2 implements com.naver.plug.moot.ui.b.a_2.c_2 {
    private final a_2 a;

    private b_2(a_2 fragment) {
        this.a = fragment;
    }

    public static com.naver.plug.moot.ui.b.a_2.c_2 a(a_2 fragment) {
        return new b_2(fragment);
    }

    @Override
    public void a(MootResponses.MootBoardPostsResponse response, PlugError error) {
        a_2.access$3500(this.a, response, error);
    }
}
