package com.naver.plug.cafe.ui.parent.plugfragment;

import android.app.Activity;
import android.os.Looper;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.ui.base.FragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O1: back goes through the child screens, newest first, then closes the overlay with them. */
@RunWith(RobolectricTestRunner.class)
public class OverlayBackTest {
    @Test
    public void backPopsChildScreensThenTheOverlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceUtils.init(activity);
        PlugFragmentManager manager = PlugFragmentManager.getInstance();
        FragmentView main = new FragmentView(activity);
        manager.beginTransaction().add(main, "plug.sdk.main").addToBackStack("plug.sdk.main").commit();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentView first = new FragmentView(activity);
        FragmentView second = new FragmentView(activity);
        manager.beginTransaction().add(first, "plug.sdk.child.a", main, 0).addToBackStack("plug.sdk.child.a").commit();
        manager.beginTransaction().add(second, "plug.sdk.child.b", main, 0).addToBackStack("plug.sdk.child.b").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("plug.sdk.main", "plug.sdk.child.a", "plug.sdk.child.b"), manager.getFragmentTags());

        assertTrue(manager.popBackStack());
        assertNull(second.getParent());
        assertEquals(main, first.getParent());

        manager.beginTransaction().add(second, "plug.sdk.child.b", main, 0).addToBackStack("plug.sdk.child.b").commit();
        shadowOf(Looper.getMainLooper()).idle();
        manager.removeFragmentView("plug.sdk.child.a");
        assertEquals(Arrays.asList("plug.sdk.main", "plug.sdk.child.b"), manager.getFragmentTags());

        assertTrue(manager.popBackStack());
        assertNull(second.getParent());
        assertTrue(manager.popBackStack());
        assertNull(manager.findByTag("plug.sdk.main"));
        assertNull(main.getParent());
        assertFalse(manager.popBackStack());
    }
}
