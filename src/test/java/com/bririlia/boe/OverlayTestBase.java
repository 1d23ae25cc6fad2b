package com.bririlia.boe;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.ResourceUtils;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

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
        // Each open starts the server and resets both APIs, so posts and picks from an earlier
        // open don't carry over.
        StandInServer.start();
        CafeApi.reset();
        LoungeApi.reset();
        // Set before initPlug, and cleared in closeOverlay so the mode does not reach the next
        // test.
        System.setProperty("boe.community.mode", lounge ? "lounge" : "cafe");
        GameJNIHelper.initPlug();
        GameJNIHelper.plugStartWidget();
        Device.settle();
        // Each tap closes one pop-up; the loop ends only when no close button is left.
        while (!keepPopups && !Device.find("iv_game_popup_close").isEmpty()) {
            Device.tap("iv_game_popup_close");
        }
    }

    protected void open(boolean lounge) throws Exception {
        open(lounge, false);
    }

    /** Signs in as a user does: the Profile tab and its login; in the cafe, the join view's join. */
    protected void signIn() throws Exception {
        Device.tap("Profile");
        // The user may already be signed in, so any of the three screens counts as reached.
        Device.await(() -> shown("login") || shown("join") || shown("header_nickname"));
        if (shown("login")) {
            Device.tap("login");
        }
        // Only some paths show the join view; when it isn't shown, the nickname header alone ends
        // the wait.
        Device.await(() -> shown("join") || shown("header_nickname"));
        if (shown("join")) {
            Device.tap("join");
        }
        Device.await(() -> shown("header_nickname"));
    }

    protected static String text(String id) throws Exception {
        return ((TextView) Device.one(id)).getText().toString();
    }

    protected static boolean shown(String key) throws Exception {
        return !Device.find(key).isEmpty();
    }

    /** Types the text into the field, as the keyboard does. */
    protected static void type(String id, String text) throws Exception {
        ((EditText) Device.one(id)).setText(text);
    }

    /** The rows the topmost list of that id holds, headers and footers aside; each its texts joined by "|". */
    protected static List<String> rows(String id) throws Exception {
        ListView list = (ListView) Device.one(id);
        List<String> rows = new ArrayList<>();
        // Adapter positions hold headers first and footers last; with 1 header, 1 footer and 7
        // items, rows are positions 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a new row view rather than reuse a shown
            // one.
            rows.add(String.join("|", Device.texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** Closes the overlay, so the next test starts with new screens. */
    @After
    public void closeOverlay() throws Exception {
        // Stops the overlay started by open, so screens left open by one test don't reach the
        // next.
        ResourceUtils.stop(activity, false);
        Device.settle();
        System.clearProperty("boe.community.mode");
    }
}
