package com.naver.plug.ui.banner;

/**
 * Loads the home banners into a BannersFragmentView and opens a tapped one.
 */
public interface BannersPresenter {
    void load();

    void onBannerClick(BannersResponse.Banner banner);
}
