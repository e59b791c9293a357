// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a two-colour linear gradient; the points are fractions of the filled bounds.
package com.ixvevio.drawing.common;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class LinearGradientBrushStyle extends BrushStyle {
    private final float x0;
    private final float y0;
    private final float x1;
    private final float y1;
    private final int startColor;
    private final int endColor;

    public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int startColor, int endColor) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getColor() {
        return startColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    @Override
    public void initPaint(Paint paint, RectF bounds) {
        super.initPaint(paint, bounds);
        if (bounds != null && !bounds.isEmpty()) {
            paint.setShader(new LinearGradient(
                    bounds.left + x0 * bounds.width(), bounds.top + y0 * bounds.height(),
                    bounds.left + x1 * bounds.width(), bounds.top + y1 * bounds.height(),
                    startColor, endColor, Shader.TileMode.CLAMP));
        }
    }
}
