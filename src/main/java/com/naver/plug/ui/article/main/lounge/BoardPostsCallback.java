/*
 * Handles the end of each board page load, whether it succeeded or failed. It hides every loading
 * indicator, shows the list, stops the refresh spinner and, if a menu switch asked for it,
 * restores the scroll position.
 */
package com.naver.plug.ui.article.main.lounge;

import android.view.View;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;

final class BoardPostsCallback implements BoardArticlesAdapter.BoardListener {
    private final ArticlesMainPresenter presenter;

    private BoardPostsCallback(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static BoardArticlesAdapter.BoardListener create(ArticlesMainPresenter presenter) {
        return new BoardPostsCallback(presenter);
    }

    @Override
    public void onLoaded(MootResponses.MootBoardPostsResponse response, PlugError error) {
        TabNavigator.hideLoading();
        presenter.view.finishLoading();
        presenter.view.getListView().setVisibility(View.VISIBLE);
        presenter.refreshLayout.setRefreshing(false);

        // A nonzero offset puts row 0 (the header) back at its old top. Otherwise the list
        // smoothly scrolls row 1, the first post, to 48dp below the top over 70 ms.
        if (presenter.restorePending) {
            if (presenter.scrollOffset != 0) {
                presenter.view.getListView().setSelectionFromTop(0, presenter.scrollOffset);
            } else {
                presenter.view.getListView().smoothScrollToPositionFromTop(1, DisplayUtils.dpToPx(48.0F), 70);
            }
        }

        // Both flags are reset after every load, so each menu switch gets at most one restore.
        presenter.restorePending = false;
        presenter.scrollOffset = 0;
    }
}
