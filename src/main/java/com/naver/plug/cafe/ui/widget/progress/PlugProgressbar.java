/*
 * An indeterminate ProgressBar whose spinner is tinted once, in the constructor, with the theme's
 * primary colour from ResourceUtils; a later theme change does not re-tint bars that already
 * exist.
 */
package com.naver.plug.cafe.ui.widget.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.naver.glink.android.sdk.ResourceUtils;

/**
 * The plug's spinning progress indicator, in the theme colour.
 */
public class PlugProgressbar extends ProgressBar {
    public PlugProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateTintList(ColorStateList.valueOf(ResourceUtils.getTheme().primaryColor));
    }
}
