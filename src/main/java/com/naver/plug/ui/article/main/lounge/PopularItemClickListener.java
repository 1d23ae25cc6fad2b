/*
 * Forwards each item tap on the popular strip to a static handler on the presenter given at
 * creation, with the adapter view, row view, position and id unchanged.
 */
package com.naver.plug.ui.article.main.lounge;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the popular strip goes to the presenter.
 */
final class PopularItemClickListener implements AdapterView.OnItemClickListener {
    private final ArticlesMainPresenter presenter;

    private PopularItemClickListener(ArticlesMainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static AdapterView.OnItemClickListener create(ArticlesMainPresenter presenter) {
        return new PopularItemClickListener(presenter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticlesMainPresenter.onPopularItemClick(presenter, parent, view, position, id);
    }
}
