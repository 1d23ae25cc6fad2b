package com.naver.plug.cafe.ui.article;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.CafeTests;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.Article2;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.requests.CommentModels;
import com.naver.plug.cafe.api.requests.CommentRequests;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: a cafe article, as its web page and as the native detail with its comments. */
@RunWith(RobolectricTestRunner.class)
public class CafeArticleTest {

    @Test
    public void webViewLoadsTheArticlePageWithComments() throws Exception {
        Activity activity = CafeTests.start();
        CafeWebViewArticleDetailFragmentView view = CafeWebViewArticleDetailFragmentView.newInstance(activity, 3);
        PlugFragmentManager.getInstance().beginTransaction().add(view, "plug.sdk.child.article").commit();
        shadowOf(Looper.getMainLooper()).idle();

        String url = shadowOf((WebView) view.findViewById(R.id.web_view)).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("Map guide for beginners") && page.contains("Very helpful guide"));
        }
    }

    @Test
    public void nativeDetailListsBodyThenThreadedCommentsAndTranslates() throws Exception {
        Activity activity = CafeTests.start();
        Article2 article = CafeRequests.ArticleRequest.create(new CafeRequests.ArticleRequest.ArticleRequestParams(3)).executeSync();
        CommentModels.Comments.CommentList comments = CommentRequests.comments(3, 0).executeSync();
        Responses.ArticleInfo info = new Responses.ArticleInfo();
        info.cafeType = "C";

        ArticleDetailAdapter adapter = new ArticleDetailAdapter(activity, null, true);
        adapter.bindArticle(article, info);
        adapter.appendCommentPage(comments);

        // header, text, image, video, footer, comments header, comment, its reply, closing row
        assertEquals(9, adapter.getCount());
        assertTrue(adapter.getItem(1) instanceof Text);
        assertTrue(adapter.getItem(2) instanceof ImageAttachment);
        assertEquals("v100", ((VideoAttachment) adapter.getItem(3)).vid);
        CommentModels.Comments.Comment reply = (CommentModels.Comments.Comment) adapter.getItem(7);
        assertTrue(reply.isReply());
        assertEquals(2, reply.parentCommentNo);
        assertEquals("glad it helps", reply.getTranslatableText());

        adapter.loadMoreComments(activity, 3);
        CafeTests.await(() -> ((Text) adapter.getItem(1)).getText().startsWith("[en]"));
        assertEquals("[en] The map has three regions.", ((Text) adapter.getItem(1)).getText());
    }
}
