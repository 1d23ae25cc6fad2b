/*
 * Hosts the popular articles list. Once the base list view is created, it gets its presenter from
 * PresenterFactory and lets that presenter set up the view. Each list row tap is then handed to
 * the presenter.
 */
package com.naver.plug.ui.article.popular;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;

/**
 * The community's popular articles, opened from the popular strip of the main list.
 */
public class PopularArticlesFragmentView extends ListFragmentView {
    private PopularArticlesPresenter presenter;

    public PopularArticlesFragmentView(Context context) {
        super(context);
    }

    public static PopularArticlesFragmentView newInstance(Context context) {
        return new PopularArticlesFragmentView(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popular_articles;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs first, so the layout's views exist when the presenter's initView
        // looks them up.
        super.onViewCreated(view, savedInstanceState);
        presenter = PresenterFactory.createPopularArticlesPresenter(this);
        presenter.initView();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onItemClick(listView, view, position, id);
    }
}
