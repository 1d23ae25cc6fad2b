package com.naver.plug.cafe.configure;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes in design units (dp on a 360 dp wide screen), scaled to the screen's short side so the
 * toolbar keeps its proportions on small and large screens.
 */
public class ViewResizer {
    private static final float DESIGN_WIDTH = 360f;

    private final float unit;
    public final int logoWidth;
    public final int logoHeight;

    public ViewResizer(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The short side gives the same size in portrait and landscape.
        float shortSideDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        // Clamped to 0.75–1.5 times the design size. Example: density 3 on a 1080 px short side is
        // 360 dp, factor 1, unit 3, so 64 units are 192 px.
        unit = dm.density * Math.min(1.5f, Math.max(0.75f, shortSideDp / DESIGN_WIDTH));
        logoWidth = scale(64);
        logoHeight = scale(20);
    }

    public int scale(int units) {
        return Math.round(units * unit);
    }

    /** Sizes the view in design units; -1 leaves that dimension alone. */
    public void resize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        // A view not yet in a layout has no params; wrap_content is the start for any dimension
        // left alone.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != -1) {
            lp.width = scale(width);
        }
        if (height != -1) {
            lp.height = scale(height);
        }
        view.setLayoutParams(lp);
    }
}
