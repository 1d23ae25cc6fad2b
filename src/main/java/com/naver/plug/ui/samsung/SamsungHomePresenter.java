package com.naver.plug.ui.samsung;

import com.naver.plug.ui.banner.BannersPresenter;

/**
 * The Samsung store build's home: the banners screen's presenter.
 */
public interface SamsungHomePresenter extends BannersPresenter {
}
