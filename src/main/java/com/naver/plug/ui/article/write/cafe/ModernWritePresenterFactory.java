/*
 * Builds the write presenter for a given write view by wrapping that view in an
 * ArticleWriteActivity, with no other setup.
 */
package com.naver.plug.ui.article.write.cafe;

import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.article.write.WritePresenter;

/** The write presenter of cafe mode. */
public class ModernWritePresenterFactory {
    public static WritePresenter create(WriteFragmentView view) {
        return new ArticleWriteActivity(view);
    }
}
