/*
 * Builds a grid screen on the list fragment. newInstance stores the menu, and onViewCreated
 * attaches the empty view and creates the presenter from the factory. Lifecycle calls are
 * forwarded to the presenter: resume shows it and pause detaches its listener. The presenter calls
 * back into setEmptyMessage, hideErrorView and refreshView to update the screen.
 */
package com.naver.plug.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;

/**
 * Grid of all photos or all videos of the community (the menu's type decides which).
 */
public class AllMediaFragmentView extends ListFragmentView {
    /**
     * Set only by newInstance; building the view with the constructor alone leaves it null.
     */
    private Menu menu;
    /**
     * Created in onViewCreated, so onResume, onPause and refresh must not run before the view
     * exists.
     */
    private AllMediaPresenter presenter;

    public AllMediaFragmentView(Context context) {
        super(context);
    }

    public static AllMediaFragmentView newInstance(Context context, Menu menu) {
        AllMediaFragmentView view = new AllMediaFragmentView(context);
        view.menu = menu;
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_media;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the presenter is set up, so the list shows this view whenever its
        // adapter has no rows.
        getListView().setEmptyView(findViewById(R.id.empty_view));
        presenter = PresenterFactory.createAllMediaPresenter(this);
        presenter.setupView();
    }

    @Override
    public void onResume() {
        presenter.onShow();
    }

    @Override
    public void onPause() {
        presenter.detachListener();
    }

    public Menu getMenu() {
        return menu;
    }

    /** Shown by the list when it has no media. */
    public void setEmptyMessage(int drawableResId, int stringResId) {
        ((ImageView) findViewById(R.id.empty_image)).setImageResource(drawableResId);
        ((TextView) findViewById(R.id.empty_message)).setText(stringResId);
    }

    public void hideErrorView() {
        showContent();
    }

    public void refreshView() {
        // Only a BaseAdapter exposes notifyDataSetChanged; any other adapter is left untouched.
        if (getListAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    /** Shows this screen again, e.g. when its tab is chosen once more. */
    public void refresh() {
        presenter.refreshList();
    }
}
