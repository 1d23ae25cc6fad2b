/*
 * Lets a pull-to-refresh gesture call the presenter's reloadData, which empties the list and
 * requests the first page again.
 */
package com.naver.plug.ui.media.allmedia;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class AllMediaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AllMediaPresenterImpl presenter;

    private AllMediaRefreshListener(AllMediaPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(AllMediaPresenterImpl media) {
        return new AllMediaRefreshListener(media);
    }

    @Override
    public void onRefresh() {
        presenter.reloadData();
    }

}
