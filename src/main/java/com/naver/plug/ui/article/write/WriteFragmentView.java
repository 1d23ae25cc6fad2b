/*
 * A write screen shell whose content comes from the presenter that PresenterFactory builds in
 * onCreateView; resume, pause and back events are handed straight to that presenter. The article
 * being written is held in a field, not in the arguments, and the presenter reads it through
 * getArticle.
 */
package com.naver.plug.ui.article.write;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/** The write screen: its content and logic come from the mode's WritePresenter. */
public class WriteFragmentView extends PlugFragmentView {
    private WritingArticle article;
    private WritePresenter presenter;

    public WriteFragmentView(Context context) {
        super(context);
    }

    public static WriteFragmentView newInstance(Context context, WritingArticle article, boolean prevShowDraftList,
                                                boolean prevModifyArticle) {
        WriteFragmentView view = new WriteFragmentView(context);
        view.article = article;
        // Written into the existing arguments Bundle, which the base view must already provide at
        // this point.
        view.getArguments().putBoolean("com.naver.glink.PREV_SHOW_DRAFT_LIST", prevShowDraftList);
        view.getArguments().putBoolean("com.naver.glink.PREV_MODIFY_ARTICLE", prevModifyArticle);
        return view;
    }

    public WritingArticle getArticle() {
        return article;
    }

    public WritePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here, so the presenter exists only after the view is created; getPresenter
        // returns null before that.
        presenter = PresenterFactory.createWritePresenter(this);
        return presenter.createView(inflater, container);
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
    public boolean onBackPressed() {
        // Returning true keeps the back key; whether it is kept is left to the presenter.
        return presenter.onBackPressed();
    }
}
