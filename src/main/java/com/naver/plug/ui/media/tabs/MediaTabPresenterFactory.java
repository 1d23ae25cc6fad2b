/*
 * Tab switching for the media screen. Clicks on the two tab buttons call selectTab, which pauses
 * and hides the current grid, then shows and resumes the grid for the chosen type. Grids are kept
 * in an EnumMap, at most one per type. current always points at the last selected grid, so
 * onResume and onPause reach only that one.
 */
package com.naver.plug.ui.media.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.ui.media.AllMediaFragmentView;

import java.util.EnumMap;
import java.util.Map;

/**
 * Builds the media tab presenter: one grid per type, made when first shown and kept after; showing
 * a kept grid again refreshes it.
 */
public class MediaTabPresenterFactory {

    public static MediaTabPresenter create(final MediaTabFragmentView view) {
        return new MediaTabPresenter() {
            private final Map<MediaTab.Type, AllMediaFragmentView> grids = new EnumMap<>(MediaTab.Type.class);
            private AllMediaFragmentView current;

            @Override
            public void setupTabs() {
                view.findViewById(R.id.tab_photos).setOnClickListener(v -> selectTab(MediaTab.Type.PHOTOS));
                view.findViewById(R.id.tab_videos).setOnClickListener(v -> selectTab(MediaTab.Type.VIDEOS));
                ResourceUtils.getTheme().applyStyle(view.findViewById(R.id.tab_photos), false);
                ResourceUtils.getTheme().applyStyle(view.findViewById(R.id.tab_videos), false);
                // A missing type argument falls back to the photo tab.
                selectTab(view.getType() != null ? view.getType() : MediaTab.Type.PHOTOS);
            }

            @Override
            public void selectTab(MediaTab.Type type) {
                view.findViewById(R.id.tab_photos).setSelected(type == MediaTab.Type.PHOTOS);
                view.findViewById(R.id.tab_videos).setSelected(type == MediaTab.Type.VIDEOS);
                // Null only before the first selection. Pausing before hiding detaches the old
                // grid's listener while it is not shown.
                if (current != null) {
                    current.pause();
                    current.setVisibility(View.GONE);
                }
                AllMediaFragmentView grid = grids.get(type);
                if (grid == null) {
                    // Each grid gets a menu with id 0 and no name; only its type, images or
                    // videos, differs between the two.
                    Menu menu = new Menu(0, null, type == MediaTab.Type.PHOTOS ? Menu.Type.IMAGES : Menu.Type.VIDEOS);
                    grid = AllMediaFragmentView.newInstance(view.getContext(), menu);
                    grids.put(type, grid);
                    ((ViewGroup) view.findViewById(R.id.media_container)).addView(grid);
                    // create runs once per type, right after the grid joins the container.
                    // Selecting that tab again takes the refresh branch instead.
                    grid.create();
                } else {
                    grid.refresh();
                }
                grid.setVisibility(View.VISIBLE);
                grid.resume();
                current = grid;
            }

            @Override
            public void onResume() {
                if (current != null) {
                    current.resume();
                }
            }

            @Override
            public void onPause() {
                if (current != null) {
                    current.pause();
                }
            }
        };
    }
}
