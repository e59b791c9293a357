// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a single-colour pen, optionally dashed.
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class SolidPenStyle extends PenStyle {
    private final int color;
    private final float[] strokeDashArray;

    public SolidPenStyle(int color, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness);
        this.color = color;
        this.strokeDashArray = strokeDashArray;
    }

    @Override
    public int getColor() {
        return color;
    }

    public float[] getStrokeDashArray() {
        return strokeDashArray;
    }

    @Override
    public void initPaint(Paint paint) {
        super.initPaint(paint);
        float[] dashes = strokeDashArray;
        if (dashes != null && dashes.length >= 2) {
            // DashPathEffect needs an even count; an odd pattern is repeated once.
            if (dashes.length % 2 == 1) {
                float[] even = new float[dashes.length * 2];
                System.arraycopy(dashes, 0, even, 0, dashes.length);
                System.arraycopy(dashes, 0, even, dashes.length, dashes.length);
                dashes = even;
            }
            paint.setPathEffect(new DashPathEffect(dashes, 0));
        }
    }
}
