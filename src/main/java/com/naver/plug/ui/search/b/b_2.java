package com.naver.plug.ui.search.b;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;

/**
 * Forwards board post results, or an error, to the fragment's handler.
 */
final class b_2 implements BoardArticlesAdapter.BoardListener {
    private final a_2 a;

    private b_2(a_2 fragment) {
        this.a = fragment;
    }

    public static BoardArticlesAdapter.BoardListener a(a_2 fragment) {
        return new b_2(fragment);
    }

    @Override
    public void onLoaded(MootResponses.MootBoardPostsResponse response, PlugError error) {
        a_2.access$3500(this.a, response, error);
    }
}
