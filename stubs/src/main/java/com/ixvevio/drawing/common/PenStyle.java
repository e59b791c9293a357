// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): how a line is stroked.
package com.ixvevio.drawing.common;

import android.graphics.Paint;

public abstract class PenStyle {
    protected final boolean antiAliasing;
    protected final float thickness;

    protected PenStyle(boolean antiAliasing, float thickness) {
        this.antiAliasing = antiAliasing;
        this.thickness = thickness;
    }

    public abstract int getColor();

    public boolean getAntiAliasing() {
        return antiAliasing;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isVisible() {
        return thickness > 0 && (getColor() >>> 24) != 0;
    }

    /**
     * Sets the paint up to stroke with this pen.
     */
    public void initPaint(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(antiAliasing);
        paint.setStrokeWidth(thickness);
        paint.setColor(getColor());
    }
}
