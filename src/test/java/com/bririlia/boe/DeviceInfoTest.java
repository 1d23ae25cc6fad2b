/*
 * Reads app and device facts through GameJNIHelper right after the activity starts, with no
 * settling, because each getter returns its value directly.
 */
package com.bririlia.boe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G2: device and app info as native code reads it. */
public class DeviceInfoTest extends GameActivityTestBase {
    @Test
    public void reportsAppAndDevice() {
        assertEquals("com.bririlia.boe", GameJNIHelper.getPackageName());
        assertEquals("1.0", GameJNIHelper.getPackageVersionName());
        assertEquals(1, GameJNIHelper.getPackageVersionCode());
        assertEquals("35", GameJNIHelper.getSystemVersion());
        // Screen size and RAM depend on the device, so only their being positive is checked.
        assertTrue(GameJNIHelper.getScreenWidth() > 0 && GameJNIHelper.getScreenHeight() > 0);
        assertEquals(0, GameJNIHelper.getKeyboardHeight());
        assertTrue(GameJNIHelper.getRamSize() > 0);
        // Only the device id's prefix is fixed, so just the leading "1_" is checked.
        assertTrue(GameJNIHelper.getDeviceId1().startsWith("1_"));
        assertTrue(GameJNIHelper.isNetworkEnabled());
        assertTrue(GameJNIHelper.isPackageInstalled("com.bririlia.boe"));
        // A package that is not installed must read false, which keeps the previous check from
        // passing trivially.
        assertFalse(GameJNIHelper.isPackageInstalled("com.example.absent"));
        assertEquals(1, GameJNIHelper.getChannelId());
    }
}
