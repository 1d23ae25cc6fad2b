/*
 * Draws a small dot in the theme's primary colour over the radio button's usual rendering when
 * setNewVisible turns it on. The colour is read once, at construction.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.naver.glink.android.sdk.ResourceUtils;

/**
 * A board menu button that can show a "new" dot at its top right.
 */
public class MenuRadioButton extends RadioButton {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean newVisible;

    public MenuRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(ResourceUtils.getTheme().primaryColor);
    }

    public void setNewVisible(boolean visible) {
        newVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (newVisible) {
            // The radius is 3dp and the centre sits two radii in from the right and the top, so at
            // density 2 a 6px dot is centred at (width−12, 12).
            float r = getResources().getDisplayMetrics().density * 3;
            canvas.drawCircle(getWidth() - 2 * r, 2 * r, r, dotPaint);
        }
    }
}
