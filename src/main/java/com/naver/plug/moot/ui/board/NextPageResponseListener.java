/*
 * Applies a search reply to the adapter's shared paging state and rows as a Volley success
 * listener, then lets dispatchResult notify observers and clear the in-flight request.
 */
package com.naver.plug.moot.ui.board;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class NextPageResponseListener implements Response.Listener {
    private final BoardArticlesAdapter adapter;

    private NextPageResponseListener(BoardArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Object response) {
        MootResponses.MootBoardPostsResponse boardPostsResponse = (MootResponses.MootBoardPostsResponse) response;
        // A reload set by changeBoard drops the old rows before the first page is added.
        if (adapter.reloading) {
            adapter.clear();
        }
        // The reply's paging replaces the adapter's, so the next request continues from it. A
        // reply with no next page sets endReached and stops scroll loading.
        adapter.paging = boardPostsResponse.paging;
        adapter.reloading = false;
        adapter.endReached = !adapter.paging.hasNextPage();
        adapter.addAll(adapter.toItems(boardPostsResponse));
        adapter.dispatchResult(boardPostsResponse, null);
    }

    public static Response.Listener create(BoardArticlesAdapter adapter) {
        return new NextPageResponseListener(adapter);
    }
}
