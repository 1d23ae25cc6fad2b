/*
 * Serves a fixed list of article media to the viewer by index. The list is kept by reference and
 * nothing here changes it, so no change is ever reported.
 */
package com.naver.plug.cafe.ui.mediaviewer.model;

import com.naver.plug.cafe.api.response.ArticleMedia;

import java.util.List;

public class ArticleMediaProvider implements MediaProvider {

    private final List<ArticleMedia> items;

    public ArticleMediaProvider(List<ArticleMedia> items) {
        this.items = items;
    }

    @Override
    public ArticleMedia getItem(int position) {
        // A position that is negative or past the end returns null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Left empty because this provider never reports changes.
     */
    @Override
    public void setChangeListener(ChangeListener listener) {

    }
}
