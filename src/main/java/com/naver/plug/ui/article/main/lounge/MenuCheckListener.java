/*
 * Reacts to a change of the menu radio group. It decides whether to keep the scroll position,
 * switches menuId using the community info captured when this listener was created, reloads the
 * board, rebinds the write button and logs the scene.
 */
package com.naver.plug.ui.article.main.lounge;

import android.widget.RadioGroup;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.api.response.MootResponses;

final class MenuCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final ArticlesMainPresenter presenter;
    private final MootResponses.MootCommunityInfo info;

    private MenuCheckListener(ArticlesMainPresenter presenter, MootResponses.MootCommunityInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static RadioGroup.OnCheckedChangeListener create(ArticlesMainPresenter presenter, MootResponses.MootCommunityInfo info) {
        return new MenuCheckListener(presenter, info);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        presenter.restorePending = false;
        presenter.scrollOffset = 0;

        // The position is kept only when there are posts and the header is still the first visible
        // child. Example: a header top of -30 gives scrollOffset -30.
        if (presenter.postsAdapter.getCount() > 0 && presenter.view.getListView().getChildAt(0) == presenter.headerView) {
            presenter.restorePending = ResourceUtils.shouldRestoreScroll();

            if (presenter.headerView.getTop() != 0) {
                presenter.scrollOffset = presenter.headerView.getTop();
            }
        } else {
            // Otherwise the old posts are cleared and the menu goes back into the header, so the
            // new board starts from the top.
            presenter.postsAdapter.clear();

            presenter.scrollLayout.detachFromScroll(presenter.menuView);
            if (presenter.menuView.getParent() == null) {
                presenter.headerView.addView(presenter.menuView);
            }
        }
        presenter.updateMenuId(checkedId, info);
        TabNavigator.refreshTabs();
        presenter.postsAdapter.changeBoard(presenter.menuId);
        ArticleListLoader.setupWriteButton(presenter.writeButton, presenter.menuId, WritePostClickListener.create(presenter));
        presenter.logEnterScene();
    }
}
