package com.naver.plug.ui.popup;

import android.app.Activity;
import android.text.TextUtils;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.sdkoverlay.MainFragmentController;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/**
 * The game's notice pop-ups: loaded once the SDK is set up, kept in the session and shown one
 * over the other (closing one shows the one before). Each kind has its pop-up: a web article, an
 * image or a text.
 */
public class GamePopups {
    public static void load(final Activity activity) {
        // Only a successful answer shows pop-ups.
        new Request<>("GET", ResourceUtils.SDK_HOST + "/v1/popups", Responses.PopupList.class)
                .param("cafeId", ResourceUtils.getCafeId())
                .execute(activity, new RequestListener<Responses.PopupList>() {
                    @Override
                    public void onSuccess(Responses.PopupList response) {
                        show(activity, response);
                    }
                });
    }

    static void show(Activity activity, Responses.PopupList popups) {
        // With no data or a finishing activity nothing is shown and the session keeps its old
        // list.
        if (popups.data == null || activity.isFinishing()) {
            return;
        }
        // Stored before any pop-up is shown, since each gets only its index i into this list.
        CafeSession.getInstance().setPopupList(popups);
        for (int i = 0; i < popups.data.size(); i++) {
            Responses.PopupList.Details details = popups.data.get(i).details;
            // An article id above 0 comes first, then a non-empty image URL; anything else shows
            // as text.
            if (details.getArticleId() > 0) {
                MainFragmentController.showArticlePopup(activity, i);
            } else if (!TextUtils.isEmpty(details.getImageUrl())) {
                MainFragmentController.showImagePopup(activity, i);
            } else {
                MainFragmentController.showTextPopup(activity, i);
            }
            // the next pop-up's transaction finds this one as "dialog" and replaces it
            activity.getFragmentManager().executePendingTransactions();
        }
    }
}
