/*
 * Drives the notice pop-ups that GameJNIHelper.initPlug opens over the game, using Device taps and
 * settles. One test closes the web, image and text pop-ups in order with "not again" checked on
 * the image. It then reruns initPlug the same day and a day later, and expects the image pop-up to
 * be skipped and then to come back. The other test turns an open image pop-up to portrait.
 */
package com.naver.plug.ui.popup;

import android.content.res.Configuration;
import android.os.SystemClock;

import com.bririlia.boe.Device;
import com.bririlia.boe.GameJNIHelper;
import com.bririlia.boe.OverlayTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * O4: initPlug's notice pop-ups (web article, image, text) show one at a time; one checked "not
 * again" stays away for the rest of the day, the others come back.
 */
public class GamePopupsTest extends OverlayTestBase {

    @Test
    public void popupsShowOneAtATimeAndNotAgainKeepsOneAwayForTheDay() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        open(false, true);
        // A single close button means only one pop-up is on screen; the web article comes first.
        assertEquals(1, Device.find("iv_game_popup_close").size());
        assertTrue(shown("web_view"));
        Device.tap("iv_game_popup_close");
        assertTrue(shown("iv_game_popup_landscape"));
        // Checked on the image pop-up only, so the web and text pop-ups still come back on the
        // next initPlug.
        Device.tap("iv_game_popup_not_again");
        Device.tap("iv_game_popup_close");
        assertEquals("Maintenance", text("tv_title"));
        Device.tap("iv_game_popup_close");
        assertFalse(shown("iv_game_popup_close"));

        // Same day: the text pop-up follows the web one directly, which shows that the image
        // pop-up was skipped.
        GameJNIHelper.initPlug();
        Device.settle();
        Device.tap("iv_game_popup_close");
        assertEquals("Maintenance", text("tv_title"));
        Device.tap("iv_game_popup_close");

        // the next day it shows again
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 24 * 3600 * 1000L);
        GameJNIHelper.initPlug();
        Device.settle();
        Device.tap("iv_game_popup_close");
        assertTrue(shown("iv_game_popup_landscape"));
    }

    @Test
    public void imagePopupTurnedToPortraitShowsOnlyItsPortraitImage() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        open(false, true);
        Device.tap("iv_game_popup_close");
        assertTrue(shown("iv_game_popup_landscape"));
        // the device turns: the game's activity takes the change itself
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The resources are updated before the callback, so anything read from them while the
        // change is handled already reports portrait.
        activity.getResources().updateConfiguration(portrait, activity.getResources().getDisplayMetrics());
        activity.onConfigurationChanged(portrait);
        Device.settle();
        assertTrue(shown("iv_game_popup_portrait"));
        assertFalse(shown("iv_game_popup_landscape"));
    }
}
