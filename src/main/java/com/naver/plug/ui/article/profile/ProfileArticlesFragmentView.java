/*
 * Shows one profile tab's article list. newInstance stores the profile id and tab type in the
 * arguments. After the base view is created, the presenter from PresenterFactory sets the view up.
 * Row taps go to that presenter, and onArticlesLoaded switches the view to its content state.
 */
package com.naver.plug.ui.article.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;

/**
 * The article list of one profile tab, shown inside ProfileArticlesTabFragmentView.
 */
public class ProfileArticlesFragmentView extends ListFragmentView {
    private ProfileArticlesContract presenter;

    public ProfileArticlesFragmentView(Context context) {
        super(context);
    }

    /**
     * The id and type go under the same argument keys that ProfileArticlesTabFragmentView writes
     * for its own instance.
     */
    public static ProfileArticlesFragmentView newInstance(Context context, String otherProfileId, ProfileTab.Type type) {
        ProfileArticlesFragmentView view = new ProfileArticlesFragmentView(context);
        Bundle args = new Bundle();
        args.putString("com.naver.glink.OTHERPROFILE_ID", otherProfileId);
        args.putSerializable("com.naver.glink.TYPE", type);
        view.setArguments(args);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_articles;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = PresenterFactory.createProfileArticlesPresenter(this);
        presenter.setupView();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        presenter.onItemClick(listView, view, position, id);
    }

    /**
     * Shows content whatever the number of articles loaded; an empty result gets no special
     * handling here.
     */
    public void onArticlesLoaded() {
        showContent();
    }
}
