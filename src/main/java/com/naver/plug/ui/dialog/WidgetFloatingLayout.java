/*
 * Places a single floating button on the activity's content view while the overlay is collapsed.
 * One static field tracks that button: show replaces it, and hide detaches it and forgets it. A
 * tap restarts the SDK UI from the activity the button was shown for.
 */
package com.naver.plug.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.DisplayUtils;

/**
 * The floating button left over the game while the overlay is collapsed; a tap reopens the
 * overlay.
 */
public class WidgetFloatingLayout extends FrameLayout {
    /**
     * At most one widget is tracked at a time. It holds the activity's view tree until hide runs.
     */
    private static WidgetFloatingLayout widget;

    private WidgetFloatingLayout(Context context) {
        super(context);
        setId(R.id.plug_widget);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.cf_widget);
        icon.setContentDescription(context.getString(R.string.plug_widget));
        addView(icon, new LayoutParams(DisplayUtils.dpToPx(56), DisplayUtils.dpToPx(56)));
    }

    public static boolean isWidgetVisible() {
        // The widget counts as visible only when it exists, is attached and is VISIBLE.
        return widget != null && widget.getParent() != null && widget.getVisibility() == View.VISIBLE;
    }

    public static void show(final Activity activity) {
        // A null activity or a widget already on screen makes this a no-op. Any stale widget,
        // whether detached or hidden, is removed before a new one is made.
        if (activity == null || isWidgetVisible()) {
            return;
        }
        hide();
        widget = new WidgetFloatingLayout(activity);
        widget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity passed to show is captured here, so a tap restarts the overlay on
                // that activity.
                Glink.start(activity);
            }
        });
        // The button is pinned to the start edge, centred vertically, and added to the activity's
        // content view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(widget, lp);
    }

    public static void hide() {
        // The reference is cleared even when the widget was not attached, so the next show always
        // builds a new one.
        if (widget != null && widget.getParent() instanceof ViewGroup) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        widget = null;
    }
}
