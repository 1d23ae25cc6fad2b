/*
 * Adds an activity that answers VIEW intents with the market scheme, then asks the game for the
 * app page, the rating page and a URL. It checks the three started intents, newest first.
 */
package com.bririlia.boe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;

/** G4: store page, rating page and URL open through view intents. */
public class StorePageTest extends GameActivityTestBase {
    @Test
    public void opensStoreRatingAndUrl() throws Exception {
        // A store app that handles market links, as on a device.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);

        // Both page calls are expected to open the same market details link for com.bririlia.boe,
        // aimed at the store's package.
        GameJNIHelper.gotoAppPage("com.android.vending");
        GameJNIHelper.gotoRatingPage("com.android.vending");
        GameJNIHelper.openUrl("http://www.bririlia.example/notice");
        settle();

        // Robolectric hands back the most recent start first.
        Intent url = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://www.bririlia.example/notice", url.getDataString());
        // The two store intents come after the URL in newest-first order and are expected to be
        // identical, so one loop checks both.
        for (int i = 0; i < 2; i++) {
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("market://details?id=com.bririlia.boe", page.getDataString());
            assertEquals("com.android.vending", page.getPackage());
        }
    }
}
