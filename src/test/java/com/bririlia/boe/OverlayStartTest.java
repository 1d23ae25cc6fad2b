package com.bririlia.boe;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.sdkoverlay.MainFragmentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G11/O1: the game's initPlug and plugStartWidget open the overlay with its toolbar and tab bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class OverlayStartTest {
    @Test
    public void plugStartWidgetShowsOverlayWithToolbarAndTabs() throws Exception {
        StandInServer.start();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        GameJNIHelper.initPlug();
        GameJNIHelper.plugStartWidget();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(MainFragmentController.getMainFragment());
        View close = activity.findViewById(R.id.close);
        assertNotNull(close);
        assertTrue(close.isShown());
        ViewGroup tabBar = (ViewGroup) activity.findViewById(R.id.tab_bar);
        assertEquals(5, tabBar.getChildCount());
        assertTrue(tabBar.getChildAt(0).isSelected());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tab_contents)).getChildCount());
    }
}
