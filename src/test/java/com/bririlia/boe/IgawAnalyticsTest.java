/*
 * Sends one call of each analytics kind through GameJNIHelper and expects IgawCommon.calls to
 * record them in call order. The list is cleared first because the activity's start already added
 * calls. In the purchase line the 2.0 argument shows as 2, and the first argument does not appear.
 */
package com.bririlia.boe;

import static org.junit.Assert.assertEquals;

import com.igaworks.IgawCommon;

import java.util.Arrays;

import org.junit.Test;

/** G9: user id, pop-up and adbrix events reach the analytics SDK in the order called. */
public class IgawAnalyticsTest extends GameActivityTestBase {
    @Test
    public void sendsEventsInOrder() throws Exception {
        IgawCommon.calls.clear();
        GameJNIHelper.initIgaw("user-7");
        GameJNIHelper.igawShowPopUp();
        GameJNIHelper.igawAdbrixIAP(1700000000L, "order-1", "gem_100", 1100.0, 2.0, "Gems");
        GameJNIHelper.igawAdbrixFTE("tutorial_done");
        GameJNIHelper.igawAdbrixRET("stage_3");
        settle();

        assertEquals(Arrays.asList(
                "setUserId user-7",
                "showPopUp",
                "purchase order-1 gem_100 Gems 1100.0 2",
                "firstTimeExperience tutorial_done",
                "retention stage_3"), IgawCommon.calls);
    }
}
