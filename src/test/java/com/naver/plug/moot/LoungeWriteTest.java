package com.naver.plug.moot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

import standin.LoungeApi;
import standin.UploadServers;

/** W2 and U1: a lounge post with photos and a video, picked through the write screen and sent through the upload library; no draft is left after a sent or discarded post. */
public class LoungeWriteTest extends OverlayTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A real PNG, 200 by 100 pixels, so the picker hands over a file that decodes as an
            // image.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the write screen from the Board tab and fills it: Free talk, a title, a text, photos of these names, a video of these bytes. */
    private void write(byte[] video, String... photos) throws Exception {
        open(true);
        signIn();
        Device.tap("Board");
        Device.tap("Write");
        Device.tap("board_name");
        Device.tap("Free talk");
        type("subject", "My clip");
        type("text", "Look at this");
        if (photos.length > 0) {
            Device.tap("attach_photo");
            String[] files = new String[photos.length];
            for (int i = 0; i < photos.length; i++) {
                files[i] = photo(photos[i]);
            }
            // The tap started a picker for a result, and that picker is answered with these files.
            Device.pick(activity, shadowOf(activity).getNextStartedActivityForResult(), files);
            Device.settle();
        }
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), video);
        Device.tap("attach_video");
        // The size and length are handed over with the file; the post's metadata width and height
        // come from this "1280x720".
        Device.pick(activity, shadowOf(activity).getNextStartedActivityForResult(), clip.getPath(), "1280x720", "12s");
        Device.settle();
    }

    @Test
    public void postWithPhotosAndAVideoIsUploadedInChunksAndListedAndLeavesNoDraft() throws Exception {
        // An odd size of 11 MiB and 7 bytes; the seeded Random gives the same bytes on every run.
        byte[] bytes = new byte[11 * 1024 * 1024 + 7];
        new Random(1).nextBytes(bytes);
        write(bytes, "a.png", "b.png");
        Device.tap("post");
        // Both must hold: the server got the post and the write screen has closed.
        Device.await(() -> LoungeApi.lastWritten != null && !shown("post"));

        // Board 4 is Free talk, the board picked in write.
        assertEquals(4, LoungeApi.lastWritten.get("boardNo").getAsInt());
        JsonArray contents = LoungeApi.lastWritten.getAsJsonArray("contents");
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < contents.size(); i++) {
            types.append(contents.get(i).getAsJsonObject().get("contentType").getAsString()).append(' ');
        }
        // Contents keep this order: the text, the photos in the order they were picked, then the
        // video.
        assertEquals("TEXT PHOTO PHOTO VIDEO ", types.toString());
        assertEquals("Look at this", contents.get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
        // the video went in chunks, joined on the server; the post names it with the size the device read
        String key = UploadServers.lastSessionKey();
        assertArrayEquals(bytes, UploadServers.joinedFile(key));
        JsonObject video = contents.get(3).getAsJsonObject().getAsJsonObject("content");
        assertEquals("video-" + key, video.get("videoId").getAsString());
        assertEquals(1280, video.getAsJsonObject("metadata").get("width").getAsInt());
        assertEquals(720, video.getAsJsonObject("metadata").get("height").getAsInt());

        Device.tap("articles_menu_all_article");
        Device.await(() -> rows("list").get(0).startsWith("My clip|Player One"));
        Device.tap("Write");
        // An empty text on a new write screen shows that no draft was kept.
        assertEquals("", text("text"));
    }

    @Test
    public void discardedPostLeavesNoDraft() throws Exception {
        open(true);
        signIn();
        Device.tap("Board");
        Device.tap("Write");
        type("text", "Never mind");
        Device.tap("close");
        // OK confirms the discard.
        Device.tap("OK");
        Device.tap("Write");
        assertEquals("", text("text"));
    }

    @Test
    public void failedVideoUploadLeavesThePostUnsentAndCloseCancelsARunningOne() throws Exception {
        write(new byte[11 * 1024 * 1024]);
        // the upload session is refused on its try and its one retry
        UploadServers.fail("/upload/v2/sessions", 0, 2, 500, "{}");
        Device.tap("post");
        Device.await(() -> "The post could not be sent.".equals(text("upload_progress")));
        // Nothing reached the server, and the form keeps what was typed so it can be sent again.
        assertNull(LoungeApi.lastWritten);
        assertEquals("My clip", text("subject"));

        // sent again, the first chunk fails twice, so the upload runs on while it is retried
        UploadServers.fail("/upload/v1/files", 1, 2, 500, "{}");
        // Tapping the view itself skips the settle, so the upload is still running at the next
        // step.
        Device.tap(Device.one("post")); // the device doesn't settle: the finger goes on to Close
        Device.await(() -> text("upload_progress").startsWith("Uploading video"));
        Device.tap("close");
        assertEquals("The video upload was cancelled.", text("upload_progress"));
        // the cancelled chunk is not sent again, so the video is never joined, nor the post sent
        Thread.sleep(6000);
        Device.settle();
        assertNull(UploadServers.joinedFile(UploadServers.lastSessionKey()));
        assertNull(LoungeApi.lastWritten);
        assertTrue(shown("post"));
        assertFalse(shown("The post could not be sent."));
        UploadServers.fail("/upload/v1/files", 1, 0, 500, "{}"); // no failure left for later uploads
    }
}
