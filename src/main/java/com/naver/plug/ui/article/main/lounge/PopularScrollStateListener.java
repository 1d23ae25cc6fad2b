/*
 * Forwards each scroll state reported by the horizontal popular strip to a static handler on the
 * presenter captured at creation; it keeps no state of its own.
 */
package com.naver.plug.ui.article.main.lounge;

import com.naver.plug.cafe.ui.widget.HorizontalListView;

/**
 * Scroll state changes of the popular strip go to the presenter.
 */
final class PopularScrollStateListener implements HorizontalListView.OnScrollStateChangedListener {
    private final ArticlesMainPresenter presenter;

    private PopularScrollStateListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returned as the listener interface, so callers never depend on this class.
     */
    public static HorizontalListView.OnScrollStateChangedListener create(ArticlesMainPresenter presenter) {
        return new PopularScrollStateListener(presenter);
    }

    @Override
    public void onScrollStateChanged(ScrollState state) {
        ArticlesMainPresenter.onPopularScrollStateChanged(presenter, state);
    }
}
