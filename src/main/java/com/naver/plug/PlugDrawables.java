package com.naver.plug;

import com.naver.glink.android.sdk.R;

/**
 * Drawables the plug shows by name.
 */
public class PlugDrawables {
    /**
     * A drawable resource id from the SDK's R class, not the image itself.
     */
    public static final int LOGO = R.drawable.cf_logo;
}
