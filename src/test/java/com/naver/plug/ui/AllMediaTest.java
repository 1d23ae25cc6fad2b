package com.naver.plug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** M1: the Media tab's photo and video grids, a cell opening the viewer, in both modes; A4 (cafe): the viewer zooms, plays and closes on back. */
public class AllMediaTest extends OverlayTestBase {

    /** Opens the Media tab and the viewer from the first of the photo grid's cells; returns its photo, once loaded. */
    private PhotoView photoGrid(boolean lounge, int photos) throws Exception {
        open(lounge);
        Device.tap("Media");
        // The grid is complete once it has as many cells as expected: 2 in the cafe, 1 in the
        // lounge.
        Device.await(() -> Device.find("media_cell").size() == photos);
        Device.tap(Device.find("media_cell").get(0));
        Device.settle();
        // The counter shows the first photo of all those in the grid.
        assertTrue(shown("1/" + photos));
        PhotoView photo = (PhotoView) Device.one("full_image");
        // The photo loads after the viewer opens; it is returned only once it is drawn.
        Device.await(() -> photo.getDrawable() != null);
        return photo;
    }

    /** Closes the viewer and opens it from the video grid's one cell. */
    private static void videoGrid() throws Exception {
        Device.tap("✕");
        Device.tap("Videos");
        Device.await(() -> Device.find("media_cell").size() == 1);
        Device.tap("media_cell");
        assertTrue(shown("video_thumb"));
        assertTrue(shown("1/1"));
    }

    @Test
    public void cafeGridsOpenTheViewerWhichZoomsAndPlaysFromTheCafeVideoHost() throws Exception {
        PhotoView photo = photoGrid(false, 2);
        // a double tap zooms in
        Device.tap(photo);
        // The second tap comes 100 ms after the first, inside the double-tap window, so both count
        // as one double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Device.tap(photo);
        Device.settle();
        assertEquals(2f, photo.getScale(), 0.01f);

        videoGrid();
        Device.tap("video_thumb");
        // not on Wi-Fi: the data-use question comes first
        Device.tap("btn_confirm");
        // The player is the first child of the "video_view" container.
        VideoView player = (VideoView) ((ViewGroup) Device.one("video_view")).getChildAt(0);
        Device.await(() -> shadowOf(player).getVideoURIString() != null);
        assertEquals("http://cafevideo.example/play/v100.mp4", shadowOf(player).getVideoURIString());
        // back closes the viewer, though the player has the focus
        Device.back();
        // The viewer has closed and the grid shows again.
        assertFalse(shown("video_view"));
        assertTrue(shown("media_cell"));
    }

    @Test
    public void loungeGridsOpenTheViewer() throws Exception {
        photoGrid(true, 1);
        videoGrid();
    }

    @Test
    public void loungePhotosPulledShowNoCellOfTheEmptiedListWhileTheyLoad() throws Exception {
        open(true);
        Device.tap("Media");
        Device.await(() -> Device.find("media_cell").size() == 1);
        // the lounge answers nothing until the check: the refresh has emptied the list, and the grid shows it
        synchronized (LoungeApi.class) {
            Device.pull(Device.one("list"));
            Device.settle();
            assertFalse(shown("media_cell"));
        }
        // Once the lock is released the answer arrives and the one cell comes back.
        Device.await(() -> Device.find("media_cell").size() == 1);
    }
}
