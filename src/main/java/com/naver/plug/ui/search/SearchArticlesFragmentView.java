/*
 * Hosts the search screen's layout and hands its behaviour to a presenter. Once the view is
 * created, the progress indicator is hidden, PresenterFactory picks the presenter and initView
 * wires up the query box, sort label and list. List clicks go to that presenter, and the presenter
 * calls back into showSortDialog to offer the sort choices.
 */
package com.naver.plug.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;

import java.util.List;

import support.ui.dialog.DialogItem;

/**
 * The SEARCH tab: a query box, the sort order, the menu filter and the result list.
 */
public class SearchArticlesFragmentView extends ListFragmentView {
    /**
     * Null until onViewCreated runs; both list clicks and view setup go through it.
     */
    private SearchArticlesPresenter presenter;

    public SearchArticlesFragmentView(Context context) {
        super(context);
    }

    public static SearchArticlesFragmentView newInstance(Context context) {
        return new SearchArticlesFragmentView(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_articles;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search starts empty with nothing loading, so the progress indicator is hidden before
        // the presenter sets up the view.
        hideProgress();
        presenter = PresenterFactory.createSearchArticlesPresenter(this);
        presenter.initView();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onItemClick(listView, view, position, id);
    }

    /** Shows the items as a choice dialog under the title; a chosen item runs its action. */
    public void showSortDialog(String title, List<DialogItem> items) {
        ItemsDialogFragmentView.Builder builder = ItemsDialogFragmentView.builder().addTitle(title, 0);
        for (DialogItem item : items) {
            builder.addItem(item);
        }
        // The string is the tag the dialog is shown under.
        builder.show(getContext(), "plug.sdk.search.sort");
    }
}
