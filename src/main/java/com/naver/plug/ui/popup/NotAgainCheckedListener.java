/*
 * Records the user's choice to stop seeing one popup from GamePopupFragment's not-again box by
 * writing a long preference for that popup item.
 */
package com.naver.plug.ui.popup;

import android.widget.CompoundButton;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.Preferences;

final class NotAgainCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final GamePopupFragment fragment;
    private final Responses.PopupList.PopupItem popupItem;

    private NotAgainCheckedListener(GamePopupFragment fragment, Responses.PopupList.PopupItem popupItem) {
        this.fragment = fragment;
        this.popupItem = popupItem;
    }

    public static CompoundButton.OnCheckedChangeListener create(GamePopupFragment fragment,
                                                                Responses.PopupList.PopupItem index) {
        return new NotAgainCheckedListener(fragment, index);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key is popup followed by the item id, so id 42 writes popup42. Checking the box
        // stores the current time in milliseconds, and unchecking it stores 0, matching
        // GameTextPopupFragment.onNotAgainChecked.
        if (isChecked) {
            Preferences.putLong(fragment.getActivity(), new StringBuilder().append("popup").append(popupItem.id).toString(),
                    System.currentTimeMillis());
        } else {
            Preferences.putLong(fragment.getActivity(), new StringBuilder().append("popup").append(popupItem.id).toString(), 0L);
        }

    }
}
