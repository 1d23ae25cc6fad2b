/*
 * Describes one navigation tab: a fixed type, an icon resource and a content view, plus visible
 * and selected flags that stay mutable for whatever displays the tabs.
 */
package com.naver.plug.cafe.ui.tabs;

import com.naver.plug.core.model.BaseModel;
import com.naver.plug.ui.base.PlugFragmentView;

public class Tab extends BaseModel {
    public enum Type {
        BANNERS,
        NOTICE,
        ALL_MEDIA,
        SEARCH,
        PROFILE,
        ALL_ARTICLES,
        PHOTOS,
        VIDEOS,
        SHOME,
        NONE,
        ;
        /**
         * Built once per constant as the constant name, a colon, then the nested enum's binary
         * class name, so no two constants share a tag.
         */
        public final String fragmentTag = name() + ":" + Type.class.getName();
    }

    public final Type type;
    public final int iconResId;
    public final PlugFragmentView fragmentView;
    public boolean visible;
    public boolean selected;

	public Tab(Type type, int iconResId, PlugFragmentView fragmentView) {
        this.type = type;
        this.iconResId = iconResId;
		this.fragmentView = fragmentView;
	}
}
