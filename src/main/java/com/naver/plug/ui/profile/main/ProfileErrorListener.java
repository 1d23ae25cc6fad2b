/*
 * Error callback for the lounge user request. create binds it to one presenter, and onError hands
 * that presenter and the PlugError to ProfileMainPresenter.onLoungeUserFailed.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

/**
 * Passes a failed lounge user request to the presenter.
 */
final class ProfileErrorListener implements ErrorListener {
    private final ProfileMainPresenter presenter;

    private ProfileErrorListener(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ErrorListener create(ProfileMainPresenter presenter) {
        return new ProfileErrorListener(presenter);
    }

    @Override
    public void onError(PlugError error) {
        ProfileMainPresenter.onLoungeUserFailed(presenter, error);
    }
}
