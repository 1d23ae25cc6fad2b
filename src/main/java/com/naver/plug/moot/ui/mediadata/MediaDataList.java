/*
 * Serves a fixed list of media entries to the media viewer by position. It never reports changes,
 * so the observer it is given is dropped.
 */
package com.naver.plug.moot.ui.mediadata;

import com.naver.plug.moot.api.response.MootResponses;

import java.util.List;

/**
 * A simple list implementation for {@link MootViewerDataSource}.
 */
public class MediaDataList implements MootViewerDataSource {

    /**
     * Kept as passed in, so lookups and size follow any later changes the owner makes to this same
     * list.
     */
    private final List<MootResponses.MootMediaResponse.Data> items;

    public MediaDataList(List<MootResponses.MootMediaResponse.Data> items) {
        this.items = items;
    }

    @Override
    public void setObserver(MootViewerCallback observer) {
        // Do nothing.
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int size() {
        return items.size();
    }

}
