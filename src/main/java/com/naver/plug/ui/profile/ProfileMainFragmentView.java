/*
 * Profile screen shell. newInstance stores three values in the arguments: whether the profile is
 * another member's, that member's id and the article-view flag; the getters read them back.
 * onViewCreated shows the tab loading, creates the presenter from the factory and asks it to set
 * up its views. The presenter then calls showContent, showError or showMessage. hideLoading clears
 * both the tab loading and the screen's own list loading.
 */
package com.naver.plug.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/**
 * The PROFILE tab (the user's own profile) or another member's profile. The presenter puts its
 * login and join views on top of this view.
 */
public class ProfileMainFragmentView extends PlugFragmentView {
    /**
     * Created in onViewCreated; onResume and showError use it, so both need the view to have been
     * created first.
     */
    private ProfileMainPresenter presenter;

    public ProfileMainFragmentView(Context context) {
        super(context);
    }

    public static ProfileMainFragmentView newInstance(Context context, boolean isOther, String userId, boolean canViewArticles) {
        ProfileMainFragmentView view = new ProfileMainFragmentView(context);
        Bundle args = new Bundle();
        args.putBoolean("com.naver.glink.IS_OTHER", isOther);
        // Stored as given, null included; getOtherMemberUserId returns it unchanged.
        args.putString("com.naver.glink.OTHERPROFILE_ID", userId);
        args.putBoolean("com.naver.glink.CAN_VIEW_ARTICLES", canViewArticles);
        view.setArguments(args);
        return view;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_main, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        // the tabs' loading shows while the profile loads; the presenter hides it
        TabNavigator.showLoading();
        presenter = PresenterFactory.createProfileMainPresenter(this);
        presenter.setupViews();
    }

    @Override
    public void onResume() {
        presenter.onResume();
    }

    public boolean isOtherMember() {
        return getArguments().getBoolean("com.naver.glink.IS_OTHER");
    }

    public String getOtherMemberUserId() {
        return getArguments().getString("com.naver.glink.OTHERPROFILE_ID");
    }

    public boolean canViewArticles() {
        return getArguments().getBoolean("com.naver.glink.CAN_VIEW_ARTICLES");
    }

    /**
     * Also stops the presenter's swipe refresh, so a failed pull-to-refresh does not keep its
     * spinner going.
     */
    public void showError(PlugError error) {
        hideLoading();
        presenter.hideSwipeRefresh();
        TextView messageView = (TextView) findViewById(R.id.list_message);
        // Falls back to the network error string when there is no error or it has no message; for
        // example, showError(null) shows network_error.
        messageView.setText(error != null && error.errorMessage != null ? error.errorMessage : getString(R.string.network_error));
        messageView.setVisibility(VISIBLE);
    }

    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /**
     * Hides the message line as well as both loadings, undoing an earlier showError.
     */
    public void showContent() {
        hideLoading();
        findViewById(R.id.list_message).setVisibility(GONE);
    }

    public void hideLoading() {
        TabNavigator.hideLoading();
        findViewById(R.id.list_loading).setVisibility(GONE);
    }
}
