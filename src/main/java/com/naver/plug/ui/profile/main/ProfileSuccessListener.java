/*
 * Volley success callback for the lounge user request. Bound to one presenter by create, it casts
 * the untyped response to MootLoungeUserResponse and passes it with the presenter to
 * ProfileMainPresenter.onLoungeUserLoaded.
 */
package com.naver.plug.ui.profile.main;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses.MootLoungeUserResponse;

/**
 * Passes the loaded lounge user to the presenter.
 */
final class ProfileSuccessListener implements Response.Listener {
    private final ProfileMainPresenter presenter;

    private ProfileSuccessListener(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ProfileMainPresenter presenter) {
        return new ProfileSuccessListener(presenter);
    }

    @Override
    public void onResponse(Object response) {
        ProfileMainPresenter.onLoungeUserLoaded(presenter, (MootLoungeUserResponse) response);
    }
}
