package com.naver.plug.cafe.ui.article;

import android.app.Activity;

import com.naver.plug.cafe.CafeTests;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.ui.base.PlugFragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3: deleting an article takes it out of its board; only its writer may. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDeleteTest {
    private final List<Object> events = new ArrayList<>();

    @Test
    public void writerDeletesOwnArticleButNotAnothersOne() throws Exception {
        Activity activity = CafeTests.start();
        PlugFragmentView view = new PlugFragmentView(activity) {
            @Override
            public void postEvent(Object event) {
                events.add(event);
            }
        };

        ArticleActions.deleteArticle(activity, view, 4, true);
        CafeTests.await(() -> !events.isEmpty());
        assertEquals(4, ((ArticleActions.ArticleDeletedEvent) events.get(0)).articleNo);
        assertFalse(listed(3, 4));

        ArticleActions.deleteArticle(activity, view, 1, true);
        CafeTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Only the writer can delete this article.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, events.size());
        assertTrue(listed(1, 1));
    }

    private static boolean listed(int menuId, int articleId) throws Exception {
        Responses.MenuArticles page = ArticleRequests.articles(menuId, 1, 20).executeSync();
        for (Article article : page.articles) {
            if (article.articleId == articleId) {
                return true;
            }
        }
        return false;
    }
}
