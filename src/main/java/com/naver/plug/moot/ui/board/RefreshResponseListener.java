/*
 * Applies a board post reply to the adapter in the same way as the search listener, as a Volley
 * success listener, and ends in dispatchResult.
 */
package com.naver.plug.moot.ui.board;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class RefreshResponseListener implements Response.Listener {
    private final BoardArticlesAdapter adapter;

    private RefreshResponseListener(BoardArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Object response) {
        MootResponses.MootBoardPostsResponse boardPostsResponse = (MootResponses.MootBoardPostsResponse) response;
        // Old rows are cleared only on the first reply after changeBoard, and later pages are
        // appended.
        if (adapter.reloading) {
            adapter.clear();
        }
        adapter.paging = boardPostsResponse.paging;
        adapter.reloading = false;
        // endReached is set from the reply's paging and halts further scroll-triggered loads.
        adapter.endReached = !adapter.paging.hasNextPage();
        adapter.addAll(adapter.toItems(boardPostsResponse));
        adapter.dispatchResult(boardPostsResponse, null);
    }

    public static Response.Listener create(BoardArticlesAdapter adapter) {
        return new RefreshResponseListener(adapter);
    }
}
