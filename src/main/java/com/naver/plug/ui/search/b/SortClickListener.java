/*
 * Opens the sort choice dialog from the sort label in lounge search. Each click builds a newest
 * and an accuracy DialogItem whose runnables call back into the static methods here. Each of those
 * methods sets the label text and runs a new search with the presenter's menu through
 * MootSearchPresenter.reload.
 */
package com.naver.plug.ui.search.b;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.OnSafeClickListener;

import java.util.ArrayList;
import java.util.List;

import support.ui.dialog.DialogItem;

/**
 * Clicks arrive through the onSafeClick hook of OnSafeClickListener.
 */
class SortClickListener extends OnSafeClickListener {
    final MootSearchPresenter presenter;
    final TextView sortView;

    SortClickListener(MootSearchPresenter presenter, TextView textView) {
        this.presenter = presenter;
        this.sortView = textView;
    }

    @Override
    public void onSafeClick(View view) {
        // Newest is listed first, then accuracy. Each item is labelled with the text the sort view
        // gets when that item is chosen.
        List list = new ArrayList<>();
        list.add(new DialogItem(this.presenter.view.getString(R.string.search_recent), SortByNewestRunnable.create(this, this.sortView)));
        list.add(new DialogItem(this.presenter.view.getString(R.string.search_correct), SortByAccuracyRunnable.create(this, this.sortView)));
        this.presenter.view.showSortDialog("Sort", list);
    }

    static void sortByNewest(SortClickListener listener, TextView textView) {
        // With a blank query the label still changes, but reload searches nothing.
        textView.setText(listener.presenter.view.getString(R.string.search_recent));
        MootSearchPresenter.reload(listener.presenter, listener.presenter.menu);
    }

    static void sortByAccuracy(SortClickListener listener, TextView textView) {
        // As with newest, the label changes even when the blank query means reload searches
        // nothing.
        textView.setText(listener.presenter.view.getString(R.string.search_correct));
        MootSearchPresenter.reload(listener.presenter, listener.presenter.menu);
    }
}
