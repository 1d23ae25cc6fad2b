package com.naver.plug.ui.profile.presenter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.PlugDrawables;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

final class LoadProfileImageRunnable
  implements Runnable
{
  private final ProfileMainPresenter presenter;
  
  private LoadProfileImageRunnable(ProfileMainPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public static Runnable create(ProfileMainPresenter presenter)
  {
    return new LoadProfileImageRunnable(presenter);
  }
  
  @Override
  public void run()
  {
    ImageView copyrightView = (ImageView)presenter.fragmentView.findViewById(R.id.copyright);
    Glide.with(presenter.fragmentView.getContext()).load(ResourceUtils.isGlobalService() ? Integer.valueOf(PlugDrawables.LOGO) : "https://ssl.pstatic.net/static/m/plug/default/cafelogo_gray.png").asBitmap().fitCenter().into(copyrightView);
    presenter.applyLayoutSizes(presenter.fragmentView);
    // The response is not inspected here; requestMembership sends its own cafe-info request and
    // decides from that reply.
    ArticleRequests.requestCafeInfo(presenter.fragmentView.getContext(), new RequestListener<Response>()
    {
      @Override
      public void onFailure(PlugError error)
      {
        presenter.fragmentView.showError(error);
      }
      
      @Override
      public void onSuccess(Response response) {presenter.requestMembership();}
    });
  }
}
