/*
 * Builds the Samsung home presenter by wrapping a regular banners presenter made for the same
 * view, so the Samsung home behaves exactly like the banners screen: load and onBannerClick are
 * both passed through unchanged.
 */
package com.naver.plug.ui.samsung;

import com.naver.plug.ui.banner.BannersPresenter;
import com.naver.plug.ui.banner.BannersPresenterFactory;
import com.naver.plug.ui.banner.BannersResponse;

/**
 * The Samsung home loads the same banners as the home tab.
 */
public class SamsungHomePresenterFactory {
    public static SamsungHomePresenter create(SamsungHomeFragmentView view) {
        // The delegate is made once per create call and captured by the anonymous presenter, so
        // its state lives as long as that presenter does.
        final BannersPresenter banners = BannersPresenterFactory.create(view);
        return new SamsungHomePresenter() {
            @Override
            public void load() {
                banners.load();
            }

            @Override
            public void onBannerClick(BannersResponse.Banner banner) {
                banners.onBannerClick(banner);
            }
        };
    }
}
