/*
 * On the strip's custom touch event, asks the parent views not to intercept the touch. The
 * vertical list and refresh layout then leave a horizontal drag to the strip.
 */
package com.naver.plug.ui.article.main.lounge;

import com.naver.plug.cafe.ui.widget.HorizontalListView;

final class PopularTouchListener implements HorizontalListView.OnCustomTouchEventListener {
    private final ArticlesMainPresenter presenter;

    private PopularTouchListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static HorizontalListView.OnCustomTouchEventListener create(ArticlesMainPresenter presenter) {
        return new PopularTouchListener(presenter);
    }

    @Override
    public void onCustomTouchEvent() {
        presenter.popularList.requestDisallowInterceptTouchEvent(true);
    }
}
