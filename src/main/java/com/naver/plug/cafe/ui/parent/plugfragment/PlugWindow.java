package com.naver.plug.cafe.ui.parent.plugfragment;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The overlay's own window: a panel of the host activity over its content, holding the plug's
 * views, so that touches forwarded to the game's window reach the game and back reaches the
 * overlay whatever view of it has the focus. It is added with the first view and removed with the
 * last.
 */
final class PlugWindow extends FrameLayout {
    /**
     * The one window shared by every view of the plug. It is null before the first get and again
     * after removeIfEmpty.
     */
    private static PlugWindow window;

    private final Activity activity;

    private PlugWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The window, added over the activity's content when there is none (the views of a former
     * activity are cleared, and the window with them, when the SDK binds to a new one).
     */
    static PlugWindow get(Activity activity) {
        if (window == null) {
            View content = activity.findViewById(android.R.id.content);
            int[] at = new int[2];
            // The content's offset in its window, such as the space under a status bar, places the
            // panel exactly over the content.
            content.getLocationInWindow(at);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(content.getWidth(),
                    content.getHeight(), at[0], at[1], WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            // With top-start gravity, the x and y above are offsets from the top left.
            params.gravity = Gravity.TOP | Gravity.START;
            window = new PlugWindow(activity);
            activity.getWindowManager().addView(window, params);
        }
        return window;
    }

    /** Removes the window once no view is left in it. */
    void removeIfEmpty() {
        if (getChildCount() == 0) {
            // Cleared before the removal, so the next get adds a new window.
            window = null;
            activity.getWindowManager().removeViewImmediate(this);
        }
    }

    /** Back that the focused view leaves pops the plug's back stack. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (handled || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return handled;
        }
        // No child handled Back. Only DOWN is consumed, so its UP arrives here too; UP pops the
        // back stack, and the key goes on when nothing was popped.
        return event.getAction() != KeyEvent.ACTION_UP || PlugFragmentManager.getInstance().popBackStack();
    }
}
