/*
 * Draws the image through three matrices: baseMatrix fits the drawable to the view, suppMatrix
 * holds the user's zoom and pan on top of that, and drawMatrix is their product, handed to the
 * view. Touches go to a tap detector for single and double taps, and to a drag/scale detector that
 * calls back onDrag, onFling and onScale. Each change edits suppMatrix and runs apply, which first
 * pulls the image back into bounds. update must run once the view has both a size and a drawable,
 * or the base fit stays identity.
 */
package com.naver.plug.cafe.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.naver.plug.cafe.ui.widget.photoview.gesture.GestureDetector;
import com.naver.plug.cafe.ui.widget.photoview.gesture.GestureDetectorFactory;
import com.naver.plug.cafe.ui.widget.photoview.gesture.OnGestureListener;
import com.naver.plug.cafe.ui.widget.photoview.scroller.ScrollerBase;

/**
 * Zoom, drag and fling for an ImageView: the image is fitted to the view, then scaled (1x to 3x)
 * and moved by a matrix; a double tap toggles between 1x and 2x.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 3f;

    public interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector dragScaleDetector;
    private final android.view.GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private OnScaleChangeListener scaleChangeListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(final ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type is needed, or the view ignores the image matrix set in apply.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        dragScaleDetector = GestureDetectorFactory.create(imageView.getContext(), this);
        tapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (viewTapListener != null) {
                            viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Below 2x, a double tap zooms to 2x around the tap point; at 2x or more,
                        // it returns to 1x.
                        setScale(getScale() < 2f ? 2f : MIN_SCALE, e.getX(), e.getY());
                        return true;
                    }
                });
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Only suppMatrix is read, so the scale is relative to the fitted size: 1 means fitted,
     * whatever the drawable's pixel size. Every scale applied is uniform, so X stands for Y as
     * well.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void setScale(float scale, float focusX, float focusY) {
        // Clamps to the 1..3 range, then scales by the ratio to the current zoom: going from 1.5
        // toward 4, the target is 3 and the factor is 2. Both ratios are computed before postScale
        // changes the matrix.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        suppMatrix.postScale(target / getScale(), target / getScale(), focusX, focusY);
        apply();
    }

    /** Fits the drawable into the view, centred, and resets the zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // With no drawable, a zero intrinsic width or a view not yet laid out, the base stays
        // identity and the image is drawn at its own size.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        // Bounds are corrected in suppMatrix before the draw matrix is built, so the view never
        // gets an out-of-bounds frame.
        keepInBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /** Keeps the zoomed image covering the view, or centred where it is smaller. */
    private void keepInBounds() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        float w = imageView.getWidth(), h = imageView.getHeight();
        // A side smaller than the view is centred: view width 1000 with an 800-wide image at left
        // 50 gives dx 50. A larger side may not leave a gap: left 100 gives dx -100, and a right
        // edge at 900 gives dx 100.
        float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
        float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // While the image is zoomed, the parent may not intercept, so panning stays with the
            // image. At 1x, the parent can still claim the gesture.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        tapDetector.onTouchEvent(ev);
        dragScaleDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags reported during a pinch are ignored, so focus-point scaling is not mixed with
        // translation.
        if (!dragScaleDetector.isScaling()) {
            suppMatrix.postTranslate(dx, dy);
            apply();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        final ScrollerBase scroller = ScrollerBase.getScroller(imageView.getContext());
        // The scroller runs unbounded from 0,0. Each frame translates by the change since the
        // previous frame and reposts itself until the scroller finishes, while keepInBounds in
        // apply holds the image at its edges.
        scroller.fling(0, 0, (int) -velocityX, (int) -velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        imageView.postOnAnimation(new Runnable() {
            int lastX, lastY;

            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    suppMatrix.postTranslate(scroller.getCurrX() - lastX, scroller.getCurrY() - lastY);
                    lastX = scroller.getCurrX();
                    lastY = scroller.getCurrY();
                    apply();
                    imageView.postOnAnimation(this);
                }
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growing stops at 3x and shrinking stops at 1x: at 3x a factor of 1.2 is ignored while
        // 0.9 gives 2.7. The listener hears only the changes that are applied.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            setScale(scale * scaleFactor, focusX, focusY);
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChange(scaleFactor, focusX, focusY);
            }
        }
    }
}
