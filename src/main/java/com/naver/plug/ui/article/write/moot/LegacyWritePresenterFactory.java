/*
 * Builds the write presenter for a given write view by wrapping that view in ArticleWriteActivity,
 * with no other setup.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.article.write.WritePresenter;

/** The write presenter of lounge mode. */
public class LegacyWritePresenterFactory {
    public static WritePresenter create(WriteFragmentView view) {
        return new ArticleWriteActivity(view);
    }
}
