/*
 * Stand-in for AndroidX ContextCompat (not served); the platform has the call since API 23.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    /**
     * This stub has no fallback, unlike AndroidX, which reads Resources.getColor below API 23.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
