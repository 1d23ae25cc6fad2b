package com.naver.plug.ui.search.b;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;

/**
 * Forwards board post results, or an error, to the presenter's handler.
 */
final class SearchLoadListener implements BoardArticlesAdapter.BoardListener {
    private final LoungeSearchPresenter presenter;

    private SearchLoadListener(LoungeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static BoardArticlesAdapter.BoardListener create(LoungeSearchPresenter presenter) {
        return new SearchLoadListener(presenter);
    }

    @Override
    public void onLoaded(MootResponses.MootBoardPostsResponse response, PlugError error) {
        LoungeSearchPresenter.onPostsLoaded(this.presenter, response, error);
    }
}
