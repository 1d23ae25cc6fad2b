package com.bririlia.boe;

import com.naver.glink.android.sdk.ResourceUtils;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.CafeApi;
import standin.LoungeApi;
import standin.StandInServer;

/**
 * The community overlay as the game opens it: GameActivity started, the stand-in server from its
 * start data, initPlug and plugStartWidget in cafe or lounge mode; then the user's touches (Device).
 */
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class OverlayTestBase extends GameActivityTestBase {

    /** Opens the overlay; the notice pop-ups that initPlug shows are closed unless asked to stay. */
    protected void open(boolean lounge, boolean keepPopups) throws Exception {
        StandInServer.start();
        CafeApi.reset();
        LoungeApi.reset();
        System.setProperty("boe.community.mode", lounge ? "lounge" : "cafe");
        GameJNIHelper.initPlug();
        GameJNIHelper.plugStartWidget();
        Device.settle();
        while (!keepPopups && !Device.find("iv_game_popup_close").isEmpty()) {
            Device.tap("iv_game_popup_close");
        }
    }

    protected void open(boolean lounge) throws Exception {
        open(lounge, false);
    }

    /** Closes the overlay, so the next test starts with new screens. */
    @After
    public void closeOverlay() throws Exception {
        ResourceUtils.stop(activity, false);
        Device.settle();
        System.clearProperty("boe.community.mode");
    }
}
