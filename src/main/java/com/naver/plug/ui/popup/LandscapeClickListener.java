/*
 * Click handler for the landscape popup image. It keeps the fragment, popup list and index from
 * the bind that created it and hands them to handleItemAction, which opens the item's post, menu
 * or link.
 */
package com.naver.plug.ui.popup;

import android.view.View;

import com.naver.plug.cafe.api.Responses;

final class LandscapeClickListener implements View.OnClickListener {
    private final GamePopupFragment fragment;
    private final Responses.PopupList popups;
    private final int index;


    private LandscapeClickListener(GamePopupFragment fragment, int index, Responses.PopupList popups) {
        this.fragment = fragment;
        this.index = index;
        this.popups = popups;
    }

    public static View.OnClickListener create(GamePopupFragment fragment, int index, Responses.PopupList popups) {
        return new LandscapeClickListener(fragment, index, popups);
    }

    @Override
    public void onClick(View v) {
        fragment.handleItemAction(index, popups);
    }
}
