/*
 * Receives the result of the adapter's post load and either shows the error or reveals the header
 * and list that loadBoards hid, then stops the refresh indicator.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.View;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;

final class PostsResponseListener implements BoardArticlesAdapter.BoardListener {
    private final ArticlesBoardMenuPresenter presenter;

    private PostsResponseListener(ArticlesBoardMenuPresenter presenter) {
        this.presenter = presenter;
    }
    public static BoardArticlesAdapter.BoardListener create(ArticlesBoardMenuPresenter presenter) {
        return new PostsResponseListener(presenter);
    }

    @Override
    public void onLoaded(MootResponses.MootBoardPostsResponse result, PlugError error) {
        // On error it returns before the header, the list or the refresh indicator is touched.
        if (error != null) {
            presenter.fragmentView.showError(error);
            return;
        }

        presenter.fragmentView.showContent();

        // The menu button and board lookup are wired on the first successful load only; later
        // loads, including refreshes, skip this step.
        if (!presenter.headerAdded) {
            presenter.setupMenuButton(presenter.headerView);
            presenter.headerAdded = true;
        }
        presenter.headerView.setVisibility(View.VISIBLE);
        presenter.fragmentView.getListView().setVisibility(View.VISIBLE);
        // Stops the spinner that a pull-to-refresh started.
        presenter.swipeRefreshLayout.setRefreshing(false);
    }
}
