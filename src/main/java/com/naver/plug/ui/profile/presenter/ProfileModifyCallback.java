/*
 * Result handler for the nickname and profile edit dialog. When the dialog reports a change, it
 * schedules the presenter's delayed profile refresh; an unchanged result does nothing.
 */
package com.naver.plug.ui.profile.presenter;

import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;

final class ProfileModifyCallback
  implements ProfileModifyDialogFragmentView.OnResultListener
{
  private final ProfileMainPresenter presenter;
  
  private ProfileModifyCallback(ProfileMainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public static ProfileModifyDialogFragmentView.OnResultListener create(ProfileMainPresenter presenter)
  {
    return new ProfileModifyCallback(presenter);
  }
  
  @Override
  public void onResult(boolean modified)
  {
    if (modified) {
      presenter.scheduleRefresh();
    }
  }
}
