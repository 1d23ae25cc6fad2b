/*
 * Receives each load result from BoardArticlesAdapter and passes the response and error to
 * MootSearchPresenter.onPostsLoaded. That method shows the error state when the error is non-null
 * and the content otherwise. The presenter is bound once, when create builds the listener.
 */
package com.naver.plug.ui.search.b;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;

/**
 * Forwards board post results, or an error, to the presenter's handler.
 */
final class SearchLoadListener implements BoardArticlesAdapter.BoardListener {
    private final MootSearchPresenter presenter;

    private SearchLoadListener(MootSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static BoardArticlesAdapter.BoardListener create(MootSearchPresenter presenter) {
        return new SearchLoadListener(presenter);
    }

    @Override
    public void onLoaded(MootResponses.MootBoardPostsResponse response, PlugError error) {
        MootSearchPresenter.onPostsLoaded(this.presenter, response, error);
    }
}
