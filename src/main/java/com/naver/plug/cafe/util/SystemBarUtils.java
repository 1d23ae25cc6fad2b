package com.naver.plug.cafe.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Heights of the system status and navigation bars, 0 when the system names none.
 */
public class SystemBarUtils {
    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        // The name is looked up in the platform's own resources. The id is 0 when it is absent,
        // and 0 is then returned.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
