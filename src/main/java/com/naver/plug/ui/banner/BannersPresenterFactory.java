/*
 * Supplies the banners presenter as an anonymous class bound to one view. load sends one GET
 * request whose parameter depends on the mode: the cafe id in cafe mode, the lounge id from the
 * config otherwise. The request's callbacks pass either the banner list or the error straight back
 * to the view. A tapped banner opens its article when it has one, otherwise its link, and does
 * nothing when it has neither.
 */
package com.naver.plug.ui.banner;

import android.text.TextUtils;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.LinkHandler;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/**
 * Banners of the community in use: the cafe's in cafe mode, the lounge's otherwise.
 */
public class BannersPresenterFactory {
    public static BannersPresenter create(final BannersFragmentView view) {
        return new BannersPresenter() {
            @Override
            public void load() {
                // One request per load, to the SDK host's banners path, parsed into
                // BannersResponse.
                Request<BannersResponse> request = new Request<>("GET", ResourceUtils.SDK_HOST + "/v1/banners", BannersResponse.class);
                if (ResourceUtils.isCafeMode()) {
                    request.param("cafeId", ResourceUtils.getCafeId());
                } else {
                    request.param("loungeId", ResourceUtils.getConfig().getLoungeId());
                }
                request.execute(view.getContext(), new RequestListener<BannersResponse>() {
                    @Override
                    public void onSuccess(BannersResponse response) {
                        // The view redraws from scratch. An empty list shows the empty message.
                        view.showBanners(response.data);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        view.showError(error);
                    }
                });
            }

            @Override
            public void onBannerClick(BannersResponse.Banner banner) {
                // The article wins over the link. A banner with articleId 0 and a link opens the
                // link, and one with neither does nothing.
                if (banner.articleId > 0) {
                    TabNavigator.showArticle(banner.articleId);
                } else if (!TextUtils.isEmpty(banner.link)) {
                    LinkHandler.openLink(view.getContext(), banner.link);
                }
            }
        };
    }
}
