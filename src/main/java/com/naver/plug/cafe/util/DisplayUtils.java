/*
 * Converts dp to pixels and edits a view's layout size or margins in place, where some values mean
 * "leave this one unchanged".
 */
package com.naver.plug.cafe.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pixel conversion and layout sizes.
 */
public class DisplayUtils {
    /**
     * Uses the system display density and rounds: 16 dp at density 2.75 gives 44 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Sets the layout size; a size below -2 leaves that dimension unchanged. */
    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // With no params yet, both values are used as given, even one below -2.
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            // WRAP_CONTENT is -2 and MATCH_PARENT is -1, so both pass; only values below -2, such
            // as -3, are skipped.
            if (width >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.width = width;
            }
            if (height >= ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = height;
            }
        }
        view.setLayoutParams(lp);
    }

    /** Sets the margins; -1 leaves that margin unchanged. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins need MarginLayoutParams; a view with other params is left untouched.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left != -1 ? left : lp.leftMargin, top != -1 ? top : lp.topMargin,
                right != -1 ? right : lp.rightMargin, bottom != -1 ? bottom : lp.bottomMargin);
        // Setting the params back makes the view lay out again.
        view.setLayoutParams(lp);
    }
}
