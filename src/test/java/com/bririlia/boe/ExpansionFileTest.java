package com.bririlia.boe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G10: with no valid expansion file the download is asked for; the licence refuses, so it fails. */
public class ExpansionFileTest extends GameActivityTestBase {
    @Test
    public void missingFileEndsFailed() {
        assertTrue(GameJNIHelper.isObbEnabled());
        assertEquals(5, GameJNIHelper.getObbState());
        assertEquals(0.0f, GameJNIHelper.getObbDownloadProgress(), 0.0f);
        // Standard expansion-file name: main.<versionCode>.<package>.obb, with version code 1
        // here.
        assertTrue(GameJNIHelper.getObbPath().endsWith("/Android/obb/com.bririlia.boe/main.1.com.bririlia.boe.obb"));
    }
}
