/*
 * Fills a rounded rectangle or a circle inside the drawable's bounds, first with solidPaint and
 * then with gradientPaint on top. On each draw, gradientPaint gets either a flat color or a
 * horizontal linear gradient built from gradientColors. Callers set the public fields before
 * setBounds, because setBounds computes the drawing rectangle from padding and the insets, and
 * draw reads only that rectangle.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class GradientRoundDrawable extends Drawable {
    public static final int UNSET = 0;
    public int[] gradientColors;
    public int shape;
    public Paint gradientPaint;
    public Paint solidPaint;
    public int radius;
    public RectF bounds;
    public int insetX;
    public int insetY;
    public int padding;

    @Override
    public final void draw(@NonNull Canvas canvas) {
        Paint paint = this.gradientPaint;
        // If gradientColors is null, the paint keeps its previous color or shader. One color gives
        // a flat fill. Two or more give a left-to-right gradient, clamped at the rectangle's
        // edges.
        if (this.gradientColors != null) {
            if (this.gradientColors.length == 1) {
                paint.setColor(this.gradientColors[0]);
            } else {
                float left = this.bounds.left;
                float startY = this.bounds.height() / 2.0F;
                float right = this.bounds.right;
                float endY = this.bounds.height() / 2.0F;
                Shader.TileMode mode = Shader.TileMode.CLAMP;
                int[] colors = this.gradientColors;
                paint.setShader(new LinearGradient(left, startY, right, endY, colors, null, mode));
            }
        }

        // Shape 1 draws a rounded rectangle using radius for both corner axes. Any other value
        // draws a centered circle whose radius is half the shorter side, so a 100x40 rectangle
        // gives radius 20.
        if (this.shape == 1) {
            canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.solidPaint);
            canvas.drawRoundRect(this.bounds, this.radius, this.radius, paint);
        } else {
            canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), Math.min(this.bounds.width(), this.bounds.height()) / 2.0F, this.solidPaint);
            canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), Math.min(this.bounds.width(), this.bounds.height()) / 2.0F, paint);
        }

    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, so the result may contain partly transparent pixels.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Only the solid layer takes this alpha; gradientPaint keeps its own.
        this.solidPaint.setAlpha(alpha);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Shrinks the box by padding on every side, then shifts it left by insetX and up by
        // insetY. For example, (0,0,100,50) with padding 4, insetX 2 and insetY 0 gives
        // (2,4,94,46).
        this.bounds = new RectF(left + this.padding - this.insetX, top + this.padding - this.insetY, right - this.padding - this.insetX, bottom - this.padding - this.insetY);
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter filter) {
        this.solidPaint.setColorFilter(filter);
    }

}
