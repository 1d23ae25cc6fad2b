package com.bririlia.boe;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G11, O1-O3: the overlay that initPlug and plugStartWidget open, its tabs, back, toolbar and slider. */
public class OverlayFrameTest extends OverlayTestBase {

    @Test
    public void tabsOpenTheirScreensAndBackGoesThroughChildScreensAfterSearch() throws Exception {
        open(false);
        assertEquals(Arrays.asList("Home", "Board", "Media", "Search", "Profile"), Device.texts(Device.one("tab_bar")));
        Device.tap("Search");
        assertTrue(shown("search_button"));
        Device.tap("Home");
        Device.tap("Welcome to the community");
        assertTrue(shown("web_view"));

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
    public void loungeChannelPickerShowsThatLoungesContent() throws Exception {
        open(true);
        Device.tap("channel_name");
        Device.tap("Korea");
        assertEquals("Korea", text("channel_name"));
        assertTrue(shown("Korea launch gifts"));
        Device.tap("cafe_info");
        assertEquals("Bang Lounge Korea", text("info_name"));

        Device.tap("channel_name");
        Device.tap("Global");
        assertFalse(shown("Korea launch gifts"));
        assertTrue(shown("Welcome to the community"));
    }

    @Test
    public void fullOpacityTakesTouchesAndTheSliderLetsThemThroughToTheGame() throws Exception {
        open(false);
        Device.tap("Board");
        assertTrue(shown("menu_list_button"));

        Device.tap(Device.one("transparent_seekbar"));
        float alpha = Device.one("transparent_glink").getAlpha();
        assertTrue(alpha > 0 && alpha < 1);
        Device.tap("Home");
        assertTrue(shown("menu_list_button"));
    }
}
