/*
 * Tracks a single pointer and turns raw touch events into drag and fling callbacks on the
 * listener. ACTION_DOWN records the start point and opens a VelocityTracker. ACTION_MOVE reports
 * drags once movement passes the platform touch slop, and ACTION_UP reports a fling when the
 * release velocity reaches the platform minimum. The tracker is recycled on UP or CANCEL.
 * Subclasses change which coordinates are read by overriding getActiveX and getActiveY, and they
 * share lastX and lastY with this class.
 */
package com.naver.plug.cafe.ui.widget.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.naver.plug.cafe.ui.widget.photoview.logging.LoggerHolder;

public class BaseGestureDetector implements GestureDetector {
    private static final String TAG = "CupcakeGestureDetector";
    /**
     * Last reported position; before a drag starts it stays at the down point, so the slop test
     * measures total distance from there.
     */
    float lastX;
    float lastY;
    final float touchSlop;
    final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    /**
     * Must be set before a drag begins, since onDrag and onFling are called on it without a null
     * check.
     */
    protected OnGestureListener listener;

    public BaseGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setListener(OnGestureListener listener) {
        this.listener = listener;
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    /**
     * This detector never reports scaling.
     */
    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    LoggerHolder.getLogger().debug(TAG,
                            "Velocity tracker is null");
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;

                if (!isDragging) {
                    // Compares the straight-line distance from the down point against the slop.
                    // With slop 8, dx 6 and dy 8 give 10, so dragging starts and that first onDrag
                    // carries the whole 6,8.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Only moves made while dragging are fed to the tracker, so the velocity
                    // reflects the drag itself and not the slop phase.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A tap, or a move that never passed the slop, ends without any fling.
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity reaches the minimum fling velocity,
                        // perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are negated before being passed on, so a rightward flick
                            // gives onFling a negative x velocity; the position passed is the
                            // release point.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Always consumes the event, including action types not handled above.
        return true;
    }
}
