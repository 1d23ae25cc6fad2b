package com.naver.plug.ui.media;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;

/**
 * A paged media list shared by the grid and the media viewer: T is the item, L the listener told
 * of each loaded page.
 */
public interface MediaListDataSource<T, L> {
    T getItem(int position);

    int getCount();

    int indexOf(T item);

    boolean contains(T item);

    boolean isEmpty();

    /**
     * Takes a lounge media item whatever T is.
     */
    boolean isItemLoaded(MootResponses.MootMediaResponse.Data item);

    /** Drops the list and loads the first page again. */
    void reload();

    void addListener(L listener);

    void removeListener(L listener);

    /**
     * Passes a loaded page or its error to every added listener.
     */
    void notifyListeners(MootResponses.MootMediaResponse response, PlugError error);
}
