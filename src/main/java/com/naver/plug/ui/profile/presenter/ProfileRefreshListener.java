/*
 * Connects the swipe-to-refresh gesture to the presenter. Each pull schedules the same 300 ms
 * delayed profile refresh, and the spinner is cleared when a profile is applied.
 */
package com.naver.plug.ui.profile.presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class ProfileRefreshListener
  implements SwipeRefreshLayout.OnRefreshListener
{
  private final ProfileMainPresenter presenter;
  
  private ProfileRefreshListener(ProfileMainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public static SwipeRefreshLayout.OnRefreshListener create(ProfileMainPresenter presenter)
  {
    return new ProfileRefreshListener(presenter);
  }
  
  @Override
  public void onRefresh()
  {
    presenter.scheduleRefresh();
  }
}
