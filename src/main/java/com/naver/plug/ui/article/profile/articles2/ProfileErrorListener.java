/*
 * Adapts the request layer's error callback to the profile articles presenter, handing the error
 * of each failed page load to its onLoadFailed. The private constructor leaves create as the only
 * way in.
 */
package com.naver.plug.ui.article.profile.articles2;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

/**
 * Passes a failed page load to the presenter.
 */
final class ProfileErrorListener implements ErrorListener {
    private final ProfileArticlesPresenter presenter;

    private ProfileErrorListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static ErrorListener create(ProfileArticlesPresenter presenter) {
        return new ProfileErrorListener(presenter);
    }

    @Override
    public void onError(PlugError error) {
        presenter.onLoadFailed(error);
    }
}
