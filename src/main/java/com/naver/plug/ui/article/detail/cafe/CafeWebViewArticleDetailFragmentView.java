/*
 * Fragment that hosts the cafe article web view and forwards its lifecycle to the presenter,
 * keeping only the article id in its arguments. onViewCreated creates the presenter and binds the
 * web view before onStart. onDestroy runs onStop, onDestroyView and onDestroy in that order, so
 * the web view is destroyed last.
 */
package com.naver.plug.ui.article.detail.cafe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/** The cafe article screen: the article's web page, with its comments. */
public class CafeWebViewArticleDetailFragmentView extends PlugFragmentView {
    static final String ARG_ARTICLE_ID = "com.naver.glink.ARG_ARTICLE_ID";

    private CafeWebViewArticleDetailPresenter presenter;

    public CafeWebViewArticleDetailFragmentView(Context context) {
        super(context);
    }

    public static CafeWebViewArticleDetailFragmentView newInstance(Context context, int articleId) {
        CafeWebViewArticleDetailFragmentView view = new CafeWebViewArticleDetailFragmentView(context);
        // Stored in the arguments and read back through getArticleId when the presenter loads the
        // page.
        view.getArguments().putInt(ARG_ARTICLE_ID, articleId);
        return view;
    }

    public int getArticleId() {
        // Bundle.getInt gives 0 if the id was never put.
        return getArguments().getInt(ARG_ARTICLE_ID);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_article, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = PresenterFactory.createCafeWebViewArticleDetailPresenter(this);
        presenter.bindWebView();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.onStop();
        presenter.onDestroyView();
        presenter.onDestroy();
    }
}
