/*
 * Checks the rewarded-ad calls that native code makes through GameJNIHelper against the exact list
 * of native callbacks they record, once for a load-and-play cycle and once for playing a unit that
 * was never loaded.
 */
package com.bririlia.boe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import standin.ShadowGameJNIHelper;

/** G8: a rewarded ad loads, plays to its end and loads again; an unloaded unit fails to play. */
public class AdMobAdTest extends GameActivityTestBase {
    @Test
    public void loadsPlaysAndReloads() throws Exception {
        GameJNIHelper.initAdMobAd(false);
        GameJNIHelper.loadAdMobAd("unit-reward");
        settle();
        assertTrue(GameJNIHelper.isAdMobAdPlayable("unit-reward"));

        GameJNIHelper.playAdMobAd("unit-reward");
        settle();

        // Playing first reports the unit as no longer playable, then play and close with true, and
        // the unit becomes playable again without another load call; any extra callback fails the
        // test.
        assertEquals(Arrays.asList(
                "onAdMobAdPlayableChanged unit-reward true",
                "onAdMobAdPlayableChanged unit-reward false",
                "onAdMobAdPlay unit-reward",
                "onAdMobAdClose unit-reward true",
                "onAdMobAdPlayableChanged unit-reward true"), ShadowGameJNIHelper.calls);
    }

    @Test
    public void playingUnloadedUnitFails() throws Exception {
        GameJNIHelper.initAdMobAd(true);
        assertFalse(GameJNIHelper.isAdMobAdPlayable("unit-never-loaded"));
        GameJNIHelper.playAdMobAd("unit-never-loaded");
        settle();

        // A unit that was never loaded gets only PlayFailed, with no playable change reported.
        assertEquals(Collections.singletonList("onAdMobAdPlayFailed unit-never-loaded"), ShadowGameJNIHelper.calls);
    }
}
