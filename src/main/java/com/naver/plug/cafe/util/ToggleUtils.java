package com.naver.plug.cafe.util;

import android.app.AlertDialog;
import android.content.Context;

import com.naver.glink.android.sdk.ResourceUtils;

/**
 * Yes/no questions whose answer comes back as on/off.
 */
public class ToggleUtils {

    public interface Callback {
        void onResult(boolean isOn);
    }

    /** Asks the message with OK and Cancel over the game's activity. */
    public static void ask(Context context, String message, final Callback callback) {
        // Dismissing with back or an outside tap presses neither button, so the callback may never
        // run. The dialog is attached to ResourceUtils.getActivity().
        new AlertDialog.Builder(ResourceUtils.getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onResult(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(false))
                .show();
    }
}
