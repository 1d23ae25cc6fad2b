/*
 * Writes cafe posts through the overlay's write screen, then reads them back through the cafe
 * request classes to check what was stored. Each test builds its photo and video in a
 * TemporaryFolder, signs in, fills the form and passes both files to postOnTips. postOnTips picks
 * the Tips board, answers the two pickers and waits for the new row to head the list. The checks
 * compare the stored image size with the picked photo's, and the bytes served at the video's play
 * URL with the bytes written.
 */
package com.naver.plug.ui.article.write.cafe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import standin.StandInServer;

/** W1: a cafe post with text, a compressed photo and a video sent in chunks to the cafe video host, on a chosen board, is then listed. */
public class CafeWriteTest extends OverlayTestBase {
    /**
     * Gives each test its own folder for the picked files, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void postNeedsABoardThenSendsTextPhotoAndChunkedVideoAndIsListed() throws Exception {
        File photo = folder.newFile("photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 2000x1000 PNG, wider than tall, so the width is the side that gets scaled down.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 5 MiB + 1 KiB: two chunks
        byte[] movie = new byte[5 * 1024 * 1024 + 1024];
        // The fixed seed makes the video's bytes the same on every run.
        new Random(7).nextBytes(movie);
        File video = folder.newFile("movie.mp4");
        Files.write(video.toPath(), movie);

        open(false);
        signIn();
        Device.tap("Board");
        Device.tap("Write");
        type("subject", "Boss guide");
        type("text", "Dodge left.");
        Device.tap("post");
        // Posting before a board is picked shows this message, and OK closes it.
        assertTrue(shown("Choose a board first."));
        Device.tap("OK");
        postOnTips("Boss guide", photo, video);

        // on Tips, the photo compressed, the video's chunks joined on the cafe video host
        Article row = ArticleRequests.articles(4, 1, 20).executeSync().articles.get(0);
        // The newest row of this listing must be the post just written.
        assertEquals("Boss guide", row.subject);
        ArticleDetail article = CafeRequests.ArticleRequest.create(new CafeRequests.ArticleRequest.ArticleRequestParams(row.articleId)).executeSync();
        // Item 0 is the text, so the photo is item 1 and the video is item 2.
        ImageAttachment image = (ImageAttachment) article.getContents().get(1);
        // The width is capped at 1280 and the ratio kept: 1000 * 1280 / 2000 = 640 for the height.
        assertEquals(1280, image.getWidth());
        assertEquals(640, image.getHeight());
        // The video attachment's vid leads to its play URL. The file read there must equal the
        // written bytes, so both chunks were joined in order.
        String playUrl = CafeRequests.getVideoPlayInfo(((VideoAttachment) article.getContents().get(2)).vid).executeSync().playUrl;
        try (InputStream in = new URL(playUrl).openStream()) {
            assertArrayEquals(movie, StandInServer.readAll(in));
        }
    }

    @Test
    public void tallPhotoIsScaledByItsHeightAndVideoOfWholeChunksIsSentWhole() throws Exception {
        File photo = folder.newFile("tall.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 1000x2000 PNG, taller than wide, so this time the height is the side that gets
            // capped.
            Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 10 MiB: two whole chunks
        byte[] movie = new byte[10 * 1024 * 1024];
        new Random(8).nextBytes(movie);
        File video = folder.newFile("movie.mp4");
        Files.write(video.toPath(), movie);

        open(false);
        signIn();
        Device.tap("Board");
        Device.tap("Write");
        type("subject", "Tall map");
        postOnTips("Tall map", photo, video);

        Article row = ArticleRequests.articles(4, 1, 20).executeSync().articles.get(0);
        ArticleDetail article = CafeRequests.ArticleRequest.create(new CafeRequests.ArticleRequest.ArticleRequestParams(row.articleId)).executeSync();
        // No text was typed in this test, so the photo is item 0 and the video is item 1.
        ImageAttachment image = (ImageAttachment) article.getContents().get(0);
        // The height is capped at 1280: 1000 * 1280 / 2000 = 640 for the width.
        assertEquals(640, image.getWidth());
        assertEquals(1280, image.getHeight());
        String playUrl = CafeRequests.getVideoPlayInfo(((VideoAttachment) article.getContents().get(1)).vid).executeSync().playUrl;
        try (InputStream in = new URL(playUrl).openStream()) {
            // The video is an exact number of chunks, and it still comes back byte for byte.
            assertArrayEquals(movie, StandInServer.readAll(in));
        }
    }

    /** Picks Tips, attaches the photo and the video, posts and waits for the post's row. */
    private void postOnTips(String subject, File photo, File video) throws Exception {
        // Tapping menu_name opens the board picker.
        Device.tap("menu_name");
        Device.tap("Tips");
        Device.tap("attach_photo");
        // Answers the photo picker, started for a result, with the file's path.
        Device.pick(activity, shadowOf(activity).getNextStartedActivityForResult(), photo.getPath());
        Device.settle();
        Device.tap("attach_video");
        // The video pick also passes its size and length as text.
        Device.pick(activity, shadowOf(activity).getNextStartedActivityForResult(), video.getPath(), "1280x720", "12s");
        Device.settle();
        Device.tap("post");
        // The post button is gone and the list's first row starts with the subject and then Player
        // One, so the post was sent and listed.
        Device.await(() -> !shown("post") && rows("list").get(0).startsWith(subject + "|Player One"));
    }
}
