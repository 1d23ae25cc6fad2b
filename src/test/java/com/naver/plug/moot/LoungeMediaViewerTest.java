/*
 * Two lounge tests. One opens a post's photo in PhotoView, double taps to zoom and closes it, then
 * plays an event post's video after the data-use alert is confirmed. The other points a photo at
 * an address that serves nothing and waits for the retry view.
 */
package com.naver.plug.moot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;

import org.junit.Test;

import java.time.Duration;

import standin.LoungeApi;

/** A4 (lounge): a post's photo opens the zoomable viewer; its video plays from its source after the data-use question. */
public class LoungeMediaViewerTest extends OverlayTestBase {

    @Test
    public void photoZoomsAndVideoPlaysFromItsSource() throws Exception {
        open(true);
        Device.tap("Board");
        Device.tap("Welcome to the lounge");
        Device.tap(Device.scrollTo(Device.one("list"), "image"));
        Device.settle();
        PhotoView photo = (PhotoView) Device.one("full_image");
        // The drawable arrives only after the image loads, so the test waits instead of settling
        // once.
        Device.await(() -> photo.getDrawable() != null);
        // a double tap zooms in
        Device.tap(photo);
        // 100 ms of main-looper time between the taps keeps them close enough to count as one
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Device.tap(photo);
        Device.settle();
        // A double tap from the start scale is expected to give 2, within 0.01.
        assertEquals(2f, photo.getScale(), 0.01f);
        Device.tap("✕");
        Device.back();

        Device.tap("articles_menu_event");
        Device.await(() -> shown("Winter event"));
        Device.tap("Winter event");
        Device.tap(Device.scrollTo(Device.one("list"), "video_log"));
        Device.settle();
        Device.tap("video_thumb");
        // not on Wi-Fi: the data-use question comes first
        assertTrue(shown("video_data_alert_layout"));
        Device.tap("btn_confirm");
        // The VideoView is the first child of the video_view container; its URI is set only after
        // the confirm, hence the wait.
        VideoView player = (VideoView) ((ViewGroup) Device.one("video_view")).getChildAt(0);
        Device.await(() -> shadowOf(player).getVideoURIString() != null);
        assertEquals("http://lounge-video.example/files/v-1.mp4", shadowOf(player).getVideoURIString());
    }

    @Test
    public void photoThatFailsToLoadShowsRetry() throws Exception {
        open(true);
        // the image host serves nothing at this path
        LoungeApi.post(1).getAsJsonArray("contents").get(1).getAsJsonObject().getAsJsonObject("content")
                .addProperty("imageUrl", "/missing/photo1.png");
        Device.tap("Board");
        Device.tap("Welcome to the lounge");
        Device.tap(Device.scrollTo(Device.one("list"), "image"));
        Device.settle();
        Device.await(() -> shown("retry"));
    }
}
