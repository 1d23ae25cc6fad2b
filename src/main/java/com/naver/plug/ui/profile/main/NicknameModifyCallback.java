/*
 * Result listener for the profile-edit dialog: a true result makes the presenter request the
 * lounge user again so the new nickname and image show; a false result leaves the screen as it is.
 */
package com.naver.plug.ui.profile.main;

import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;

final class NicknameModifyCallback implements ProfileModifyDialogFragmentView.OnResultListener {
    private final ProfileMainPresenter presenter;

    @Override
    public void onResult(boolean result) {
        if (result) {
            presenter.refreshData();
        }
    }

    private NicknameModifyCallback(ProfileMainPresenter presenter) {
        this.presenter = presenter;
    }

    public static ProfileModifyDialogFragmentView.OnResultListener create(
                    ProfileMainPresenter presenter) {
        return new NicknameModifyCallback(presenter);
    }
}
