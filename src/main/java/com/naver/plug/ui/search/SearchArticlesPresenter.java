package com.naver.plug.ui.search;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of the search tab: cafe (search.a) or lounge (search.b).
 */
public interface SearchArticlesPresenter {
    /**
     * Called once the screen's layout exists, to find and wire its views.
     */
    void initView();

    void onItemClick(ListView listView, View view, int position, long id);
}
