/*
 * Handles the cafe-info reply that decides whether the profile can load. If the user is signed out
 * it starts a non-cancelable login; if the device is offline it shows a network error; otherwise
 * it clears any login or join overlay and schedules the delayed profile refresh. The static
 * onLoginResult repeats that branch after a login attempt, and shows the cafe-info view instead
 * when login did not succeed.
 */
package com.naver.plug.ui.profile.presenter;

import android.view.View;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.core.network.NetworkUtils;

class MembershipRequestListener
  extends RequestListener<Response>
{
  final ProfileMainPresenter presenter;
  
  MembershipRequestListener(ProfileMainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  /**
   * After a failed login while offline, the method returns after the message, so the swipe layout
   * stays visible and no cafe-info view is added. addCafeInfoView itself skips the add when one is
   * already shown.
   */
  static void onLoginResult(MembershipRequestListener listener, boolean loggedIn)
  {
    if (loggedIn)
    {
      listener.presenter.removeCafeViews();
      listener.presenter.scheduleRefresh();
    }
    else
    {
      if (!NetworkUtils.isConnected(listener.presenter.fragmentView.getContext()))
      {
        listener.presenter.fragmentView.showMessage(R.string.network_error);
        return;
      }
      listener.presenter.refreshLayout.setVisibility(View.GONE);
      listener.presenter.addCafeInfoView();
    }
  }
  
  @Override
  public void onFailure(PlugError error)
  {
    presenter.fragmentView.showError(error);
  }
  
  @Override
  public void onSuccess(Response response)
  {
    // Replies of any other type are ignored, so nothing is shown and no refresh is scheduled.
    if ((response instanceof Responses.CafeInfo))
    {
      if (!LoginHelper.getInstance().isLogin(presenter.fragmentView.getContext())) {
        LoginHelper.getInstance().builder(presenter.fragmentView.getContext(), LoginResultCallback.create(this)).setCancelable(false).start();
      } else if (!NetworkUtils.isConnected(presenter.fragmentView.getContext())) {
        presenter.fragmentView.showMessage(R.string.network_error);
      } else {
        presenter.removeCafeViews();
        presenter.scheduleRefresh();
      }
    }
  }
}
