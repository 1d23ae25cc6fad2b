package com.naver.plug.moot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultEvents;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;
import com.naver.plug.ui.article.write.WriteFragmentView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import standin.LoungeApi;
import standin.UploadServers;

/** W2: lounge write with board, text and a video sent through the upload library; the post is then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoungeWriteTest extends LoungeTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Fills the write screen for board 4 with a title, a text and a video of these bytes, then taps post. */
    private WriteFragmentView writeAndPost(byte[] bytes) throws Exception {
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), bytes);
        // the device's media store knows the clip's size
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");

        WriteFragmentView view = WriteFragmentView.newInstance(activity, WritingArticle.create(-1, 4).build(), false, false);
        activity.setContentView(view);
        view.create();
        view.onResume();
        waitFor(() -> "Free talk".equals(((TextView) view.findViewById(R.id.board_name)).getText().toString()));
        ((EditText) view.findViewById(R.id.subject)).setText("My clip");
        ((EditText) view.findViewById(R.id.text)).setText("Look at this");
        AdapterObservers.post(new ActivityResultEvents.ActivityResultEvent(7202, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video))));
        view.findViewById(R.id.post).performClick();
        return view;
    }

    @Test
    public void postWithVideoIsUploadedWrittenAndListed() throws Exception {
        byte[] bytes = new byte[6 * 1024 * 1024 + 7];
        new Random(1).nextBytes(bytes);
        writeAndPost(bytes);

        waitFor(() -> LoungeApi.lastWritten != null);
        String key = UploadServers.lastSessionKey();
        assertArrayEquals(bytes, UploadServers.joinedFile(key));
        JsonArray contents = LoungeApi.lastWritten.getAsJsonArray("contents");
        assertEquals("Look at this", contents.get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
        JsonObject videoContent = contents.get(1).getAsJsonObject();
        assertEquals("VIDEO", videoContent.get("contentType").getAsString());
        assertEquals("video-" + key, videoContent.getAsJsonObject("content").get("videoId").getAsString());
        assertEquals(4, LoungeApi.lastWritten.get("boardNo").getAsInt());

        BoardArticlesAdapter board = new BoardArticlesAdapter(activity);
        board.changeBoard(4);
        waitFor(() -> board.getCount() > 1);
        assertEquals("My clip", board.getItem(0).post.getTitle());
    }

    @Test
    public void failedVideoUploadLeavesPostUnsent() throws Exception {
        // the upload session is refused on its try and its one retry
        UploadServers.fail("/upload/v2/sessions", 0, 2, 500, "{}");
        WriteFragmentView view = writeAndPost(new byte[1024]);

        TextView progress = view.findViewById(R.id.upload_progress);
        waitFor(() -> "The post could not be sent.".equals(progress.getText().toString()));
        assertNull(LoungeApi.lastWritten);
        // the screen stays open with the post, to be sent again
        assertEquals("My clip", ((EditText) view.findViewById(R.id.subject)).getText().toString());
    }
}
