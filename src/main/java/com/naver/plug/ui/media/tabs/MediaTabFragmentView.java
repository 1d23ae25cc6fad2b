/*
 * Hosts the photo and video grids. newInstance stores the starting tab in the arguments, and
 * onViewCreated builds the tab presenter and lets it set up the tabs. Resume and pause are
 * forwarded to the presenter, which passes them on to the grid currently shown.
 */
package com.naver.plug.ui.media.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/**
 * The ALL_MEDIA tab: all photos and all videos, one grid each.
 */
public class MediaTabFragmentView extends PlugFragmentView {
    /**
     * Created in onViewCreated; onResume and onPause assume it already exists.
     */
    private MediaTabPresenter presenter;

    public MediaTabFragmentView(Context context) {
        super(context);
    }

    public static MediaTabFragmentView newInstance(Context context, MediaTab.Type type) {
        MediaTabFragmentView view = new MediaTabFragmentView(context);
        Bundle args = new Bundle();
        // Stored as a Serializable under the key getType reads back. Without it getType returns
        // null, which the presenter turns into PHOTOS.
        args.putSerializable("com.naver.glink.TYPE", type);
        view.setArguments(args);
        return view;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_tab, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = PresenterFactory.createMediaTabPresenter(this);
        presenter.setupTabs();
    }

    @Override
    public void onResume() {
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
    }

    MediaTab.Type getType() {
        return (MediaTab.Type) getArguments().getSerializable("com.naver.glink.TYPE");
    }
}
