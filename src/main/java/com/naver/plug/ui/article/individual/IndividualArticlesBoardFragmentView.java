/*
 * Fragment for one board's or menu's article list. It stores the menu id and back-button flag in
 * its arguments and hands loading, lifecycle calls and item clicks to its presenter. While
 * resumed, it keeps the inherited loading-row subscriber registered on the adapter bus.
 */
package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;

/**
 * One board's or menu's article list, opened from a board or menu picker.
 */
public class IndividualArticlesBoardFragmentView extends ListFragmentView {
    private IndividualArticlesBoardPresenter presenter;

    /** Posted on the bus when a board page has loaded. */
    public static class LoadedEvent {
    }

    public IndividualArticlesBoardFragmentView(Context context) {
        super(context);
    }

    public static IndividualArticlesBoardFragmentView newInstance(Context context, int menuId, boolean backButton) {
        IndividualArticlesBoardFragmentView view = new IndividualArticlesBoardFragmentView(context);
        // A new Bundle replaces any arguments the view already had.
        Bundle args = new Bundle();
        args.putInt("com.naver.glink.ARG_MENU_ID", menuId);
        args.putBoolean("com.naver.glink.ARG_BACK_BUTTON", backButton);
        view.setArguments(args);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_board;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = PresenterFactory.createIndividualArticlesBoardPresenter(this);
        presenter.initView();
    }

    @Override
    public void onResume() {
        // Registered on resume and unregistered on pause, so loading-row events reach this list
        // only while it is resumed.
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
        // A reload asks the presenter for the boards again.
        presenter.loadBoards();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onItemClick(listView, view, position, id);
    }
}
