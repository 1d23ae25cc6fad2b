package com.naver.plug.moot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.mediaviewer.MootMediaPresenter;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A4 (lounge): a post's video plays in the media viewer after the data-use question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoungeMediaViewerTest extends LoungeTestBase {

    private static MootResponses.MootMediaResponse.Data video(String videoId) {
        MootResponses.MootMediaResponse.Data data = new MootResponses.MootMediaResponse.Data();
        data.postVideo = new MootResponses.MootMediaResponse.PostVideo();
        data.postVideo.content = new MootResponses.MootMediaResponse.Content();
        data.postVideo.content.videoId = videoId;
        data.postVideo.content.imageUrl = "/lounge/cover-" + videoId + ".png";
        return data;
    }

    private View play(String videoId) throws Exception {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_viewer_video, null);
        activity.setContentView(page);
        new MootMediaPresenter(page).bind(activity, MootMediaViewerDialog.From.ARTICLE, video(videoId), true);
        page.findViewById(R.id.video_thumb).performClick();
        // not on Wi-Fi: the data-use question comes first
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_data_alert_layout).getVisibility());
        page.findViewById(R.id.btn_confirm).performClick();
        return page;
    }

    @Test
    public void videoPlaysFromItsSource() throws Exception {
        View page = play("v-1");
        VideoView video = (VideoView) ((ViewGroup) page.findViewById(R.id.video_view)).getChildAt(0);
        waitFor(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("http://lounge-video.example/files/v-1.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void unencodedVideoShowsEncodingMessage() throws Exception {
        View page = play("v-new");
        waitFor(() -> page.findViewById(R.id.video_encoding_layout).getVisibility() == View.VISIBLE);
    }
}
