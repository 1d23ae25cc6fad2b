/*
 * Volley success callback for the lounge user request that fills the counters and the image.
 * create binds it to one presenter, and onResponse casts the raw response to
 * MootLoungeUserResponse and passes both to ProfileMainPresenter.bindProfileStats.
 */
package com.naver.plug.ui.profile.main;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses.MootLoungeUserResponse;

/**
 * Fills the counters and the image from the second lounge user answer.
 */
final class LoungeResponseListener implements Response.Listener {
    private final ProfileMainPresenter presenter;

    private LoungeResponseListener(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ProfileMainPresenter presenter) {
        return new LoungeResponseListener(presenter);
    }

    @Override
    public void onResponse(Object response) {
        ProfileMainPresenter.bindProfileStats(presenter, (MootLoungeUserResponse) response);
    }
}
