package com.naver.plug.ui.article.write.cafe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.CafeTests;
import com.naver.plug.cafe.api.model.Article2;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultEvents;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.article.write.WriteFragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1: a cafe post with text, a compressed photo and a video sent in chunks is then listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CafeWriteTest {

    @Test
    public void postsTextPhotoAndChunkedVideoThenListsIt() throws Exception {
        Activity activity = CafeTests.start();
        WriteFragmentView view = WriteFragmentView.newInstance(activity, WritingArticle.create(-1, 3).build(), false, false);
        PlugFragmentManager.getInstance().beginTransaction().add(view, "plug.sdk.child.write").commit();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleWriteActivity write = (ArticleWriteActivity) view.getPresenter();

        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 5 MiB + 1 KiB: two chunks
        byte[] movie = new byte[5 * 1024 * 1024 + 1024];
        new Random(7).nextBytes(movie);
        File video = new File(activity.getCacheDir(), "movie.mp4");
        Files.write(video.toPath(), movie);

        AdapterObservers.post(new ActivityResultEvents.ActivityResultEvent(ArticleWriteActivity.REQUEST_PHOTO,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))));
        CafeTests.await(() -> write.attachments.size() == 1);
        ImageAttachment compressed = (ImageAttachment) write.attachments.get(0);
        assertEquals(1280, compressed.getWidth());
        AdapterObservers.post(new ActivityResultEvents.ActivityResultEvent(ArticleWriteActivity.REQUEST_VIDEO,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video))));
        CafeTests.await(() -> write.attachments.size() == 2);

        ((EditText) view.findViewById(R.id.subject)).setText("Boss guide");
        ((EditText) view.findViewById(R.id.text)).setText("Dodge left.");
        view.findViewById(R.id.post).performClick();
        CafeTests.await(() -> PlugFragmentManager.getInstance().findByTag("plug.sdk.child.write") == null);

        Article row = ArticleRequests.articles(3, 1, 20).executeSync().articles.get(0);
        assertEquals("Boss guide", row.subject);
        assertTrue(row.movie);
        Article2 article = CafeRequests.ArticleRequest.create(new CafeRequests.ArticleRequest.ArticleRequestParams(row.articleId)).executeSync();
        ImageAttachment image = (ImageAttachment) article.getContents().get(1);
        assertEquals(1280, image.getWidth());
        assertEquals(640, image.getHeight());
        VideoAttachment posted = (VideoAttachment) article.getContents().get(2);
        String playUrl = CafeRequests.getVideoPlayInfo(posted.vid).executeSync().playUrl;
        try (InputStream in = new URL(playUrl).openStream()) {
            assertTrue(Arrays.equals(movie, readAll(in)));
        }
    }

    @Test
    public void withoutMenuNothingIsPosted() throws Exception {
        Activity activity = CafeTests.start();
        WriteFragmentView view = WriteFragmentView.newInstance(activity, WritingArticle.create(-1, -1).build(), false, false);
        PlugFragmentManager.getInstance().beginTransaction().add(view, "plug.sdk.child.write").commit();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view.findViewById(R.id.subject)).setText("No board");
        view.findViewById(R.id.post).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(view, PlugFragmentManager.getInstance().findByTag("plug.sdk.child.write"));
        assertEquals(24, ArticleRequests.articles(0, 1, 50).executeSync().articles.size());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
