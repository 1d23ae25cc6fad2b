/*
 * Turns a seek bar into the overlay's opacity: progress sets the window alpha of the glink layout,
 * and while the bar is below its maximum plugView is enabled and forwards its touches and generic
 * motions to the host activity. bind applies the current alpha, then either hides the bar or wires
 * it and the three forwarders on plugView. screenOffset is shared state: LayoutChangeForwarder
 * writes it after each layout and injectInputEvent reads it. The VisibilityListener hears the
 * enabled state on every alpha change.
 */
package com.naver.plug.cafe.ui.sdkoverlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.configure.ViewResizer;
import com.naver.plug.cafe.ui.widget.TransparentGlinkLayout;
import com.naver.plug.cafe.util.CafeLogFactory;
import com.naver.plug.cafe.util.Preferences;

public class TransparencyController {
    private static final CafeLogFactory LOG = CafeLogFactory.create(TransparencyController.class.getSimpleName());

    /**
     * Stays (0, 0) until plugView's first layout change after bind.
     */
    final Point screenOffset = new Point();

    private final View rootView;
    private final View plugView;
    private final SeekBar seekBar;
    private final ViewGroup touchLayout;
    private final TransparentGlinkLayout glinkLayout;
    private final VisibilityListener visibilityListener;

    public TransparencyController(View rootView, VisibilityListener listener) {
        this.rootView = rootView;
        plugView = rootView.findViewById(R.id.plug_view);
        seekBar = (SeekBar) rootView.findViewById(R.id.transparent_seekbar);
        touchLayout = (ViewGroup) rootView.findViewById(R.id.glink_touch_layout);
        glinkLayout = (TransparentGlinkLayout) rootView.findViewById(R.id.transparent_glink);
        visibilityListener = listener;
    }

    /**
     * Forwards a copy so the original event is left to its sender, shifted by the view's place on
     * the screen.
     */
    void injectInputEvent(Activity activity, MotionEvent motionEvent) {
        activity.onWindowFocusChanged(true);
        MotionEvent ev = MotionEvent.obtain(motionEvent);
        // shift the event by the view's position on screen
        ev.offsetLocation(screenOffset.x, screenOffset.y);
        activity.getWindow().injectInputEvent(ev);
    }

    /**
     * Receives the same value applied to plugView's enabled and clickable state.
     */
    public interface VisibilityListener {
        void onEnabledChanged(boolean enabled);
    }

    private boolean isTransparencyAllowed(Context context) {
        // All three must hold: the user preference, the SDK setting and not being blocked for this
        // context.
        return Preferences.isTransparencyEnabled(context) && ResourceUtils.isTransparencyEnabled() && !ResourceUtils.isTransparencyBlocked(context);
    }

    private void applyAlpha(Context context) {
        if (!ResourceUtils.isCopyrightMode()) {
            ((Activity) context).onWindowFocusChanged(true);
        }
        glinkLayout.setWindowAlpha(currentAlpha());
        plugView.setEnabled(isInteractive());
        plugView.setClickable(isInteractive());
        visibilityListener.onEnabledChanged(isInteractive());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(final Context context, ViewResizer resizer) {
        // Runs before the allowed check, so even with transparency off the alpha and plugView
        // state follow the bar's current progress.
        applyAlpha(context);

        if (!isTransparencyAllowed(context)) {
            seekBar.setVisibility(View.INVISIBLE);
            return;
        }

        touchLayout.setEnabled(false);
        touchLayout.setClickable(false);
        touchLayout.setLongClickable(false);
        seekBar.setVisibility(View.VISIBLE);

        ResourceUtils.getTheme().applyTo(seekBar);
        resizer.resize(seekBar, -1, 37);
        Drawable thumb = createThumb(context, resizer);
        // A failed thumb load keeps the seek bar's default thumb.
        if (thumb != null) {
            seekBar.setThumb(thumb);
            seekBar.setThumbOffset(resizer.scale(8));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps progress at 10 or more; with a max of 100 the faintest alpha is 255 * 10 /
                // 100 = 25.
                seekBar.setProgress(Math.max(progress, 10));
                applyAlpha(context);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        plugView.setOnClickListener(NoopClickListener.create());
        plugView.setClickable(isInteractive()); // setOnClickListener made it clickable
        plugView.addOnLayoutChangeListener(LayoutChangeForwarder.create(this));
        plugView.setOnGenericMotionListener(MotionForwarder.create(this, (Activity) context));
        // Android calls touch and generic motion listeners only on an enabled view, so forwarding
        // stops once the bar reaches its maximum and applyAlpha disables plugView.
        plugView.setOnTouchListener(TouchForwarder.create(this, (Activity) context));
    }

    void dispatchMotionEvent(Activity activity, MotionEvent motionEvent) {
        activity.onWindowFocusChanged(true);
        // Unlike injectInputEvent, the event goes to the activity unshifted and uncopied.
        activity.dispatchGenericMotionEvent(motionEvent);
    }

    private int currentAlpha() {
        // Multiplies before dividing so integer math keeps small fractions: 255 * 10 / 100 = 25,
        // whereas 10 / 100 first would give 0. The bar's max must be nonzero.
        return 255 * seekBar.getProgress() / seekBar.getMax();
    }

    private Drawable createThumb(Context context, ViewResizer resizer) {
        try {
            // A drawable that is not a BitmapDrawable fails the cast; that and any other exception
            // is logged and null is returned.
            Bitmap bitmap = ((BitmapDrawable) context.getDrawable(R.drawable.cf_btn_opacity_normal)).getBitmap();
            return new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(bitmap, resizer.scale(31), resizer.scale(37), true));
        } catch (Exception e) {
            LOG.error(e);
        }
        return null;
    }

    private boolean isInteractive() {
        // True below the maximum, so a fully opaque bar disables plugView.
        return seekBar.getProgress() < seekBar.getMax();
    }

    static void noop(View ignored) {
    }
}
