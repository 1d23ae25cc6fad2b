/*
 * Fragment for the NOTICE tab's main article list; it hands setup, lifecycle calls, reloads and
 * item clicks to a presenter from PresenterFactory. Like the board list, it keeps the loading-row
 * subscriber registered only between onResume and onPause. finishLoading lets the presenter switch
 * the screen to its content.
 */
package com.naver.plug.ui.article.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;

/**
 * The NOTICE tab: the community's main article list. The presenter is the cafe or the lounge one.
 */
public class ArticlesMainFragmentView extends ListFragmentView {
    private ArticlesMainLifecycle presenter;

    public ArticlesMainFragmentView(Context context) {
        super(context);
    }

    public static ArticlesMainFragmentView newInstance(Context context, int menuId) {
        ArticlesMainFragmentView view = new ArticlesMainFragmentView(context);
        Bundle args = new Bundle();
        args.putInt("com.naver.glink.ARG_MENU_ID", menuId);
        view.setArguments(args);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_main;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = PresenterFactory.createArticlesMainPresenter(this);
        presenter.initView();
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so the subscriber is on the bus only while the
        // screen is resumed.
        AdapterObservers.register(loadingRowSubscriber);
        presenter.onResume();
    }

    @Override
    public void onPause() {
        AdapterObservers.unregister(loadingRowSubscriber);
        presenter.onPause();
    }

    @Override
    public void reload() {
        // A reload starts over from the community info, not from the article list.
        presenter.loadCommunityInfo();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onListItemClick(listView, view, position, id);
    }

    public void finishLoading() {
        // showContent comes from the base list view.
        showContent();
    }
}
