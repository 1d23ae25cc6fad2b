package com.naver.plug.ui.article.profile;

import android.view.View;
import android.widget.ListView;

/**
 * Presenter of one profile article tab (written, commented or liked articles).
 */
public interface ProfileArticlesContract {
    /**
     * Called once, from the fragment view's onViewCreated.
     */
    void setupView();

    void refresh();

    /**
     * A list tap, passed on from the fragment view.
     */
    void onItemClick(ListView listView, View view, int position, long id);
}
