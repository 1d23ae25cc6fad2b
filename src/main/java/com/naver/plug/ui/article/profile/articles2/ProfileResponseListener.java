/*
 * Handles a successful page of posts for ProfileArticlesPresenter by writing its package-private
 * state and adapter directly. It clears the in-flight guard, decides whether this was the last
 * page, replaces the list on the first page and appends afterwards, and shows the empty-state row
 * when the first page is also the last and empty. It then refreshes the header count and stops the
 * loading indicators.
 */
package com.naver.plug.ui.article.profile.articles2;

import com.android.volley.Response;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.moot.api.response.MootResponses;

import common.util.text.builder.LogHelper;

final class ProfileResponseListener implements Response.Listener {
    private final ProfileArticlesPresenter presenter;

    private ProfileResponseListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ProfileArticlesPresenter presenter) {
        return new ProfileResponseListener(presenter);
    }

    @Override
    public void onResponse(Object response) {
        MootResponses.MootBoardPostsResponse boardPostsResponse =
            (MootResponses.MootBoardPostsResponse) response;
        // Cleared before anything else so the next scroll or refresh can send a new request.
        presenter.pendingRequest = null;

        if (boardPostsResponse.paging.getNextPageParams() == null) {
            presenter.lastPage = true;
        }
        // While firstPage is true the old rows, including any empty-state marker, are replaced by
        // this response; this is how a soft reload swaps its contents.
        if (presenter.firstPage) {
            presenter.adapter.clear();
        }
        StringBuilder lastPageMessage = new StringBuilder();
        LogHelper.appendTag(ProfileArticlesPresenter.class, lastPageMessage, "isLastPage: ");
        CafeSession.getInstance().log(lastPageMessage.append(presenter.lastPage).toString());
        StringBuilder firstPageMessage = new StringBuilder();
        LogHelper.appendTag(ProfileArticlesPresenter.class, firstPageMessage, "isFirstPage: ");
        CafeSession.getInstance().log(firstPageMessage.append(presenter.firstPage).toString());
        if (boardPostsResponse.data == null || boardPostsResponse.data.size() == 0) {
            // An empty response shows the empty-state row only when it is both the first and the
            // last page; an empty later page leaves the list unchanged.
            if (presenter.firstPage && presenter.lastPage) {
                presenter.adapter.addLoadingFooter();
            }
        } else {
            presenter.adapter.addAll(boardPostsResponse.data);
            // Adopting the response's paging makes the next loadArticles request the following
            // page; without a next page, nextPage of -1 and lastPage true stop the scroll listener
            // from loading.
            presenter.paging = boardPostsResponse.paging;
            presenter.firstPage = false;
            presenter.lastPage = !presenter.paging.hasNextPage();
            if (!boardPostsResponse.paging.hasNextPage()) {
                presenter.nextPage = -1;
                presenter.lastPage = true;
            }
            presenter.adapter.removeLoadingFooter();
        }

        presenter.showArticleCount();
        presenter.fragment.onArticlesLoaded();
        TabNavigator.hideLoading();

        presenter.refreshLayout.setRefreshing(false);
    }
}
