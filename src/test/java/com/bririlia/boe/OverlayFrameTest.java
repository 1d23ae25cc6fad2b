/*
 * Opens the community overlay with OverlayTestBase.open and works it through Device as a user
 * would: tabs and back, the toolbar's info, collapse, widget and close, the lounge channel picker,
 * and the opacity slider. Views are found by id name or by shown text, so renaming a layout id or
 * a label changes what these tests find.
 */
package com.bririlia.boe;

import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G11, O1-O3: the overlay that initPlug and plugStartWidget open, its tabs, back, toolbar, channel and slider. */
public class OverlayFrameTest extends OverlayTestBase {

    @Test
    public void tabsOpenTheirScreensAndBackGoesThroughChildScreensAfterSearch() throws Exception {
        open(false);
        // Device.texts gives the tab bar's texts in layout order, so the order of the tabs is
        // checked as well.
        assertEquals(Arrays.asList("Home", "Board", "Media", "Search", "Profile"), Device.texts(Device.one("tab_bar")));
        Device.tap("Search");
        assertTrue(shown("search_button"));
        Device.tap("Home");
        Device.tap("Welcome to the community");
        assertTrue(shown("web_view"));

        // The first back closes only the web view opened from the Home list, and the second closes
        // the overlay itself, so back pops a child screen before it closes.
        Device.back();
        assertFalse(shown("web_view"));
        assertTrue(shown("banner_list"));
        Device.back();
        assertFalse(shown("tab_bar"));
    }

    @Test
    public void toolbarShowsInfoCollapsesToTheWidgetReopensAndCloses() throws Exception {
        open(false);
        assertEquals("V1.0", text("version"));
        Device.tap("cafe_info");
        assertEquals("Stand-in Cafe", text("info_name"));
        Device.tap("info_back");

        Device.tap("collapse");
        assertFalse(shown("tab_bar"));
        Device.tap("plug_widget");
        assertTrue(shown("banner_list"));

        Device.tap("close");
        assertFalse(shown("tab_bar"));
        assertFalse(shown("plug_widget"));
    }

    @Test
    public void loungeChannelPickerShowsThatLoungesContentUntilANewInitPlug() throws Exception {
        open(true);
        Device.tap("channel_name");
        Device.tap("Korea");
        assertEquals("Korea", text("channel_name"));
        Device.tap("collapse");
        Device.tap("plug_widget");
        assertEquals("Korea", text("channel_name"));
        assertTrue(shown("Korea launch gifts"));
        Device.tap("cafe_info");
        assertEquals("Bang Lounge Korea", text("info_name"));

        Device.tap("channel_name");
        Device.tap("Global");
        assertFalse(shown("Korea launch gifts"));
        assertTrue(shown("Welcome to the community"));

        // a new initPlug's config forgets the pick
        Device.tap("close");
        open(true);
        assertEquals("Select channel", text("channel_name"));
    }

    @Test
    public void fullOpacityTakesTouchesAndTheSliderLetsThemThroughToTheGame() throws Exception {
        open(false);
        Device.tap("Board");
        assertTrue(shown("menu_list_button"));

        SeekBar slider = (SeekBar) Device.one("transparent_seekbar");
        // A tap on the slider changes its progress and leaves the overlay's alpha strictly between
        // 0 and 1, the state in which touches are expected to reach the game.
        Device.tap(slider);
        int progress = slider.getProgress();
        float alpha = Device.one("transparent_glink").getAlpha();
        assertTrue(alpha > 0 && alpha < 1);
        // where the touches reach the game's window, on the screen
        List<String> game = new ArrayList<>();
        // Each event is recorded in screen coordinates: the content view's on-screen origin plus
        // the event's local x and y, so it can be compared with the finger's place on the overlay.
        activity.findViewById(android.R.id.content).setOnTouchListener((view, event) -> {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            game.add(Math.round(at[0] + event.getX()) + "," + Math.round(at[1] + event.getY()));
            return true;
        });
        View profile = Device.one("Profile");
        int[] finger = new int[2];
        profile.getLocationOnScreen(finger);
        Device.tap(profile);
        Device.settle();
        assertTrue(shown("menu_list_button"));
        assertEquals(progress, slider.getProgress());
        // The one tap shows up twice in the game's list, both at the Profile tab's centre, while
        // the overlay stays on Board and the slider keeps its value.
        String place = Math.round(finger[0] + profile.getWidth() / 2f) + "," + Math.round(finger[1] + profile.getHeight() / 2f);
        assertEquals(Arrays.asList(place, place), game);
    }
}
