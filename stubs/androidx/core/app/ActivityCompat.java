/*
 * Stand-in for AndroidX ActivityCompat (not served); the platform has the call since API 23.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * This stub has no API-level check, unlike AndroidX, which returns false below API 23.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
