/*
 * Tracks the zoom of the page it holds through either scale listener. Once a single finger has
 * moved vertically far enough while the page is unzoomed, it takes over the touch stream and moves
 * itself with the finger. On release it snaps back and posts IDLE, and it also posts a
 * DismissEvent when the drag went past a quarter of its height.
 */
package com.naver.plug.cafe.ui.widget.dragviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.moot.ui.mediaviewer.MediaViewHolder;
import com.naver.plug.ui.dialog.MediaViewerDialog;

/**
 * A media page that, while not zoomed, can be dragged up or down; let go past a quarter of its
 * height it closes the viewer, otherwise it springs back. Drag states go out on the bus.
 */
public class DragView extends FrameLayout implements com.naver.plug.cafe.ui.mediaviewer.page.ImagePageView.ScaleListener,
        MediaViewHolder.ScaleListener {
    public enum DragState {
        IDLE, DRAGGING
    }

    public static class DragStateEvent {
        public final DragState dragState;

        DragStateEvent(DragState dragState) {
            this.dragState = dragState;
        }
    }

    private float scale = 1f;
    private float downY;
    private boolean dragging;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScaleChanged(float scale) {
        this.scale = scale;
    }

    @Override
    public void onScale(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen Y is used so the origin stays fixed while the view itself translates
            // under the finger.
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && scale <= 1f && ev.getPointerCount() == 1
                && Math.abs(ev.getRawY() - downY) > getHeight() / 20f) {
            dragging = true;
            AdapterObservers.post(new DragStateEvent(DragState.DRAGGING));
            // Returning true takes the rest of the gesture from the child. A zoomed or
            // multi-finger page never reaches this point, so it keeps its own pan and pinch.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset counts from the down point, so it includes the distance the finger
                // moved before the drag started.
                setTranslationY(ev.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For a height of 2000px, the drag starts past 100px and dismisses past 500px. The
                // check is taken before the translation is reset.
                boolean dismiss = Math.abs(getTranslationY()) > getHeight() / 4f;
                setTranslationY(0);
                AdapterObservers.post(new DragStateEvent(DragState.IDLE));
                if (dismiss) {
                    AdapterObservers.post(new MediaViewerDialog.DismissEvent());
                }
                break;
        }
        return true;
    }
}
