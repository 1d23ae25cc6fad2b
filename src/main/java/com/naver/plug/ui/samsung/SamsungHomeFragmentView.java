/*
 * Shows the Samsung store build's home as the banners screen: it overrides only presenter
 * creation, so the banner list and its handling come from BannersFragmentView, driven by the
 * presenter PresenterFactory makes for this view.
 */
package com.naver.plug.ui.samsung;

import android.content.Context;

import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.banner.BannersFragmentView;

/**
 * The home tab of the Samsung store build.
 */
public class SamsungHomeFragmentView extends BannersFragmentView {
    public SamsungHomeFragmentView(Context context) {
        super(context);
    }

    public static SamsungHomeFragmentView newInstance(Context context) {
        return new SamsungHomeFragmentView(context);
    }

    @Override
    protected SamsungHomePresenter createPresenter() {
        return PresenterFactory.createSamsungHomePresenter(this);
    }
}
