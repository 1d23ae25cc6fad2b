package com.naver.plug.ui.article.popular;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of the popular articles screen.
 */
public interface PopularArticlesPresenter {
    /**
     * Binds the back button and the list; called once from onViewCreated.
     */
    void initView();

    void onItemClick(ListView listView, View view, int position, long id);
}
