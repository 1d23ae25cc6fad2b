/*
 * Refresh step posted by scheduleRefresh. It requests cafe info and, when the reply is cafe info,
 * passes it to the presenter's loadProfile to fetch and bind the member profile. A failure only
 * shows the error on the fragment view.
 */
package com.naver.plug.ui.profile.presenter;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

final class RefreshProfileRunnable
  implements Runnable
{
  private final ProfileMainPresenter presenter;
  
  private RefreshProfileRunnable(ProfileMainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public static Runnable create(ProfileMainPresenter presenter)
  {
    return new RefreshProfileRunnable(presenter);
  }
  
  @Override
  public void run()
  {
    ArticleRequests.requestCafeInfo(presenter.fragmentView.getContext(), new RequestListener<Response>()
    {
      @Override
      public void onFailure(PlugError error)
      {
        presenter.fragmentView.showError(error);
      }
      
      @Override
      public void onSuccess(Response response)
      {
        // Any other reply type is ignored, and no profile load starts.
        if ((response instanceof Responses.CafeInfo)) {
          presenter.loadProfile((Responses.CafeInfo)response);
        }
      }
    });
  }
}
