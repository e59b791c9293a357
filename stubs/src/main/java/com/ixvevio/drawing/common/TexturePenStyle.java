// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a pen whose stroke is filled with a texture brush.
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class TexturePenStyle extends PenStyle {
    private final TextureBrushStyle brush;
    private final float[] strokeDashArray;

    public TexturePenStyle(TextureBrushStyle brush, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness);
        this.brush = brush;
        this.strokeDashArray = strokeDashArray;
    }

    public TextureBrushStyle getBrush() {
        return brush;
    }

    @Override
    public int getColor() {
        return brush == null ? 0 : brush.getColor();
    }

    @Override
    public void initPaint(Paint paint) {
        super.initPaint(paint);
        if (brush != null) brush.applyShader(paint);
        if (strokeDashArray != null && strokeDashArray.length >= 2 && strokeDashArray.length % 2 == 0) {
            paint.setPathEffect(new DashPathEffect(strokeDashArray, 0));
        }
    }
}
