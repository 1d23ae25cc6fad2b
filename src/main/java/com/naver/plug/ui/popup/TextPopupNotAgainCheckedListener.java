/*
 * Check-change listener for the text pop-up's check box. create binds it to a fragment and one
 * pop-up item. Every change, checked or unchecked, goes to GameTextPopupFragment.onNotAgainChecked
 * with the fragment, the item, the box and the new state.
 */
package com.naver.plug.ui.popup;

import android.widget.CompoundButton;

import com.naver.plug.cafe.api.Responses;

/**
 * "Not again" check box of the text pop-up.
 */
final class TextPopupNotAgainCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final GameTextPopupFragment fragment;
    /**
     * Fixed at creation, so each listener instance serves exactly one pop-up item.
     */
    private final Responses.PopupList.PopupItem popupItem;

    private TextPopupNotAgainCheckedListener(GameTextPopupFragment fragment, Responses.PopupList.PopupItem popupItem) {
        this.fragment = fragment;
        this.popupItem = popupItem;
    }

    static CompoundButton.OnCheckedChangeListener create(GameTextPopupFragment fragment,
                                                         Responses.PopupList.PopupItem popupItem) {
        return new TextPopupNotAgainCheckedListener(fragment, popupItem);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GameTextPopupFragment.onNotAgainChecked(fragment, popupItem, buttonView, isChecked);
    }
}
