/*
 * Moves a dialog's window by dragging a view inside it, and treats a release with no drag as a
 * click. forDialog wraps the dialog's window in a Builder, which collects the margin and click
 * listener; attachTo installs a new listener on the view. On press, onTouch stores the finger's
 * offset from the window position. Once the press has lasted over 250 ms, each move clamps the new
 * position to the screen inset by the margin and writes it into the window's layout params. The
 * longPressed and dragged flags carry state across one gesture and are cleared on release or
 * cancel.
 */
package com.naver.plug.cafe.ui.parent.drag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.naver.glink.android.sdk.ResourceUtils;

public class DialogDragListener implements View.OnTouchListener {
    private static final int LONG_PRESS_THRESHOLD_MS = 250;

    private DialogDragListener.Builder builder;
    /**
     * Raw touch point minus the window's x/y at press time; subtracting it on each move keeps the
     * same spot of the window under the finger.
     */
    private PointF touchOffset = new PointF();
    private boolean longPressed,
            dragged;

    private DialogDragListener(DialogDragListener.Builder builder) {
        this.builder = builder;
    }

    public static DialogDragListener.Builder forDialog(Dialog dialog) {
        return new DialogDragListener.Builder(dialog.getWindow());
    }

    /**
     * A margin of 0 skips clamping entirely. Otherwise, for a 1080 px wide screen, a 300 px view
     * and a margin of 20, maxX is 760, so x=900 becomes 760 and x=5 becomes 20; if the view is too
     * large for both margins, max is applied last and maxX wins.
     */
    private Point clampPosition(View view, int x, int y) {
        if (builder.margin == 0) {
            return new Point(x, y);
        }

        int maxX = ResourceUtils.getDisplayInfo().getScreenSize().x - (view.getWidth() + builder.margin);
        int maxY = ResourceUtils.getDisplayInfo().getScreenSize().y - (view.getHeight() + builder.margin);

        int clampedX = Math.min(Math.max(x, builder.margin), maxX);
        int clampedY = Math.min(Math.max(y, builder.margin), maxY);

        return new Point(clampedX, clampedY);
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (builder.window == null) {
            return false;
        }

        // dragging is only enabled once the press has been held past the threshold
        if (event.getEventTime() - event.getDownTime() > LONG_PRESS_THRESHOLD_MS) {
            // Stays true for the rest of the gesture, since the event time keeps growing, until
            // release or cancel clears it.
            longPressed = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WindowManager.LayoutParams params = builder.window.getAttributes();
                // Example: a press at raw x 500 while the window sits at x 100 stores an offset of
                // 400.
                touchOffset.x = event.getRawX() - params.x;
                touchOffset.y = event.getRawY() - params.y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    // With an offset of 400, a move to raw x 560 places the window at x 160.
                    int x = (int) (event.getRawX() - touchOffset.x);
                    int y = (int) (event.getRawY() - touchOffset.y);
                    moveTo(view, x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A hold past the threshold still counts as a click when no move event was
                // applied.
                if (!dragged && builder.clickListener != null) {
                    builder.clickListener.onClick(view);
                }

                longPressed = false;
                dragged = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture gets no release, so its flags are reset here.
                longPressed = false;
                dragged = false;
                break;
        }
        // Consuming every event keeps the view's own touch handling from running, so clicks arrive
        // only through the builder's listener.
        return true;
    }

    private void moveTo(View view, int x, int y) {
        applyPosition(clampPosition(view, x, y));

        // Set after any applied move, even when clamping leaves the position unchanged, which
        // suppresses the click on release.
        dragged = true;
    }

    private void applyPosition(Point point) {
        WindowManager.LayoutParams params = builder.window.getAttributes();
        // An axis that is not draggable keeps its current layout value.
        if (builder.draggableX) {
            params.x = point.x;
        }

        if (builder.draggableY) {
            params.y = point.y;
        }
        builder.window.getWindowManager().updateViewLayout(builder.window.getDecorView(), params);
    }

    public static class Builder {
        /**
         * Null when the dialog has no window; attachTo then does nothing and onTouch returns
         * false.
         */
        private final Window window;
        private View.OnClickListener clickListener;
        private int margin;
        private boolean draggableX = true;
        private boolean draggableY = true;

        private Builder(Window window) {
            this.window = window;
        }

        public DialogDragListener.Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public DialogDragListener.Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public void attachTo(View view) {
            if (window == null || view == null) {
                return;
            }

            // Each attach builds its own listener, so gesture flags are per view while builder
            // settings are shared.
            view.setOnTouchListener(new DialogDragListener(this));
        }
    }
}
