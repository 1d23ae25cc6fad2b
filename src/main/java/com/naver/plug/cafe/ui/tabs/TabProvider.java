/*
 * Turns a list of tab types into Tab objects. Subclasses decide which types appear for a login
 * state and how each type maps to an icon and a content view, while buildTabs applies that mapping
 * in order. DefaultTabProvider gives five tabs, or six for logged-out users when the none-tab flag
 * is on.
 */
package com.naver.plug.cafe.ui.tabs;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.banner.BannersFragmentView;
import com.naver.plug.ui.media.tabs.MediaTab;
import com.naver.plug.ui.media.tabs.MediaTabFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.samsung.SamsungHomeFragmentView;
import com.naver.plug.ui.search.SearchArticlesFragmentView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class TabProvider {

	public abstract List<Tab.Type> getTabTypes(boolean isLoggedIn);

	public abstract Tab createTab(Tab.Type type);

	/**
	 * Always uses the logged-out list, so the NONE placeholder appears here whenever that flag is
	 * on.
	 */
	List<Tab> getTabs() {
		return buildTabs(getTabTypes(false));
	}

	/**
	 * Keeps the input order and creates one Tab per entry, so duplicates give separate Tab objects
	 * with separate content views. Each call builds new views, the result is read-only, and an
	 * empty input gives an empty list.
	 */
	List<Tab> buildTabs(List<Tab.Type> tabTypes) {
		final List<Tab> tabs = new ArrayList<Tab>();
		for (final Tab.Type type : tabTypes) {
			tabs.add(createTab(type));
		}
		return Collections.unmodifiableList(tabs);
	}

	public static class DefaultTabProvider extends TabProvider {
		@Override
		public List<Tab.Type> getTabTypes(boolean isLoggedIn) {
			// The flag is consulted only for logged-out users; logged-in users never get NONE.
			if (isLoggedIn) {
				return Arrays.asList(Tab.Type.BANNERS, Tab.Type.NOTICE, Tab.Type.ALL_MEDIA, Tab.Type.SEARCH, Tab.Type.PROFILE);
			} else {
                if (ResourceUtils.isNoneTabEnabled()) {
                    // NONE keeps an empty slot between SEARCH and PROFILE
                    return Arrays.asList(Tab.Type.BANNERS, Tab.Type.NOTICE, Tab.Type.ALL_MEDIA, Tab.Type.SEARCH, Tab.Type.NONE, Tab.Type.PROFILE);
                } else {
                    return  Arrays.asList(Tab.Type.BANNERS, Tab.Type.NOTICE, Tab.Type.ALL_MEDIA, Tab.Type.SEARCH, Tab.Type.PROFILE);
                }
			}
		}

		@Override
		public Tab createTab(Tab.Type type) {
			// Only the six types handled here are supported. ALL_ARTICLES, PHOTOS, VIDEOS and
			// SHOME reach the default branch and throw IllegalArgumentException, and a null type
			// throws NullPointerException at the switch.
			switch (type) {
			case PROFILE:
				return new Tab(Tab.Type.PROFILE, R.drawable.cf_btn_navi5, ProfileMainFragmentView.newInstance(ResourceUtils.getContext(), false, "-1", true));
			case SEARCH:
				return new Tab(Tab.Type.SEARCH, R.drawable.cf_btn_navi4, SearchArticlesFragmentView.newInstance(ResourceUtils.getContext()));
			case NOTICE:
				return new Tab(Tab.Type.NOTICE, R.drawable.cf_btn_navi2, ArticlesMainFragmentView.newInstance(ResourceUtils.getContext(), 0));
			case ALL_MEDIA:
				return new Tab(Tab.Type.ALL_MEDIA, R.drawable.cf_btn_navi3, MediaTabFragmentView.newInstance(ResourceUtils.getContext(), MediaTab.Type.PHOTOS));
            case BANNERS:
                // The BANNERS tab keeps the same type and icon but swaps its content view
                // according to a ResourceUtils device flag.
                if (ResourceUtils.isSamsung()) {
                    return new Tab(Tab.Type.BANNERS,R.drawable.cf_btn_navi1, SamsungHomeFragmentView.newInstance(ResourceUtils.getContext()));
                } else {
                    return new Tab(Tab.Type.BANNERS, R.drawable.cf_btn_navi1, BannersFragmentView.newInstance(ResourceUtils.getContext()));
                }
            case NONE:
                // Placeholder tab with icon id 0 and no content view, so code that shows tabs must
                // handle a null fragmentView.
                return new Tab(Tab.Type.NONE, 0, null);
			default:
				throw new IllegalArgumentException("지원하지 않는 type 입니다.");
			}
		}
	}
}
