package com.naver.plug.ui.popup;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** O4: a notice pop-up checked "not again" stays away for the rest of the day, by its own id;
 * the pop-ups show one at a time. */
@RunWith(RobolectricTestRunner.class)
public class GamePopupsTest {
    private static final String POPUPS = "{\"data\":[{\"id\":11,\"stopOption\":true,"
            + "\"details\":{\"title\":\"Maintenance\",\"content\":\"Down at 2\",\"theme\":\"dark\"}},"
            + "{\"id\":12,\"details\":{\"title\":\"Event\",\"content\":\"Today\",\"theme\":\"dark\"}}]}";

    @Test
    public void notAgainHidesThePopupForTheDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the framework's clock starts on 1 January 1970, the day an unset time (0) reads as
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ResourceUtils.init(activity);
        Responses.PopupList popups = new Gson().fromJson(POPUPS, Responses.PopupList.class);

        GamePopups.show(activity, popups);
        shadowOf(Looper.getMainLooper()).idle();
        // one pop-up at a time: closing the last one shows the one before
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(f -> "dialog".equals(f.getTag())).count());
        activity.getFragmentManager().popBackStackImmediate();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertEquals("Maintenance", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        ((CheckBox) dialog.getView().findViewById(R.id.iv_game_popup_not_again)).setChecked(true);
        activity.getFragmentManager().popBackStackImmediate();
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

        GamePopups.show(activity, popups);
        shadowOf(Looper.getMainLooper()).idle();
        // only the pop-up not checked comes back
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }
}
