/*
 * Stand-in for AndroidX RoundedBitmapDrawable (not served): a bitmap drawable that can be drawn
 * as a circle. Only the members the app calls.
 */
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class RoundedBitmapDrawable extends BitmapDrawable {
    private boolean circular;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!circular || getBitmap() == null) {
            super.draw(canvas);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(getBitmap(),
                Math.max(1, getBounds().width()), Math.max(1, getBounds().height()), true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // The oval stretches over the whole bounds, with the bitmap scaled to fill them.
        // AndroidX's circular mode draws a centred circle of the shorter side.
        canvas.drawOval(0, 0, getBounds().width(), getBounds().height(), paint);
        canvas.restore();
    }
}
