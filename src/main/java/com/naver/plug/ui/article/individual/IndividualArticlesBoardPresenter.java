package com.naver.plug.ui.article.individual;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of one board's (lounge) or one menu's (cafe) article list.
 */
public interface IndividualArticlesBoardPresenter {
    void initView();

    void onResume();

    void onPause();

    /**
     * Also what the view's reload calls.
     */
    void loadBoards();

    void onItemClick(ListView listView, View view, int position, long id);
}
