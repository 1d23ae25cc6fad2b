/*
 * Contract for a position-indexed source of viewer media, with a hook for sources whose contents
 * can change.
 */
package com.naver.plug.cafe.ui.mediaviewer.model;

import com.naver.plug.cafe.api.response.ArticleMedia;

public interface MediaProvider {

    interface ChangeListener {
        void onChanged();
    }

    ArticleMedia getItem(int position);

    int getCount();

    void setChangeListener(ChangeListener listener);
}
