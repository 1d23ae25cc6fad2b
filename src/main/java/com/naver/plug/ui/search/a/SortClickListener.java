/*
 * Opens the sort choice dialog from the sort label and applies the choice. Each click builds two
 * DialogItems, newest and accuracy, whose runnables call back into the static sort methods here.
 * Each of those methods relabels the sort view, stores the order in the presenter's sortBy field
 * and searches again with the presenter's current menu. The dialog is shown through the fragment
 * view's showSortDialog.
 */
package com.naver.plug.ui.search.a;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.OnSafeClickListener;

import java.util.ArrayList;
import java.util.List;

import support.ui.dialog.DialogItem;

/**
 * Handles clicks through the onSafeClick hook of OnSafeClickListener.
 */
class SortClickListener extends OnSafeClickListener {
    final CafeSearchPresenter presenter;
    final TextView sortView;

    SortClickListener(CafeSearchPresenter presenter, TextView textView) {
        this.presenter = presenter;
        this.sortView = textView;
    }

    @Override
    public void onSafeClick(View view) {
        // Item order sets the dialog order: newest first, then accuracy. Each item is labelled
        // with the same string the sort view shows once it is chosen.
        List list = new ArrayList<>();
        list.add(new DialogItem(this.presenter.view.getString(R.string.search_recent), SortByNewestRunnable.create(this, this.sortView)));
        list.add(new DialogItem(this.presenter.view.getString(R.string.search_correct), SortByAccuracyRunnable.create(this, this.sortView)));
        this.presenter.view.showSortDialog("Sort", list);
    }

    // Sorts the results by newest and reloads them
    static void sortByNewest(SortClickListener listener, TextView textView) {
        textView.setText(listener.presenter.view.getString(R.string.search_recent));
        // Stored before reload, so this search and every later one from the query box or the menu
        // use the new order.
        listener.presenter.sortBy = ArticlesAdapter.SORT_BY.NEWEST;
        CafeSearchPresenter.reload(listener.presenter, listener.presenter.menu, listener.presenter.sortBy);
    }

    // Sorts the results by accuracy and reloads them
    static void sortByAccuracy(SortClickListener listener, TextView textView) {
        textView.setText(listener.presenter.view.getString(R.string.search_correct));
        listener.presenter.sortBy = ArticlesAdapter.SORT_BY.ACC;
        CafeSearchPresenter.reload(listener.presenter, listener.presenter.menu, listener.presenter.sortBy);
    }
}
