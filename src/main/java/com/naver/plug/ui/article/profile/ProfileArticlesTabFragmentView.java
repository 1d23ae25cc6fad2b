/*
 * A tabbed profile article screen. newInstance puts three values into the arguments: whether the
 * profile is the user's own, the starting tab and the profile id. onViewCreated builds the tab
 * presenter and sets up its tabs, and the presenter reads those values back through the
 * package-private getters.
 */
package com.naver.plug.ui.article.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/**
 * A member's written, commented and liked articles, one tab each.
 */
public class ProfileArticlesTabFragmentView extends PlugFragmentView {

    public ProfileArticlesTabFragmentView(Context context) {
        super(context);
    }

    public static ProfileArticlesTabFragmentView newInstance(Context context, boolean isMe, ProfileTab.Type type, String userId) {
        ProfileArticlesTabFragmentView view = new ProfileArticlesTabFragmentView(context);
        Bundle args = new Bundle();
        args.putBoolean("com.naver.glink.IS_ME", isMe);
        args.putSerializable("com.naver.glink.TYPE", type);
        args.putString("com.naver.glink.OTHERPROFILE_ID", userId);
        view.setArguments(args);
        return view;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated but not attached to the container; the returned view is attached
        // by the caller.
        return inflater.inflate(R.layout.fragment_profile_articles_tab, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is not kept in a field; it stays reachable through the click listeners it
        // sets on the tab buttons.
        PresenterFactory.createProfileArticlesTabPresenter(this).setupTabs();
    }

    boolean isMe() {
        return getArguments().getBoolean("com.naver.glink.IS_ME");
    }

    /**
     * Null when no type was stored; setupTabs then falls back to the written tab.
     */
    ProfileTab.Type getType() {
        return (ProfileTab.Type) getArguments().getSerializable("com.naver.glink.TYPE");
    }

    String getUserId() {
        return getArguments().getString("com.naver.glink.OTHERPROFILE_ID");
    }
}
