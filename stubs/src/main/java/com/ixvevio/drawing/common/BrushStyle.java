// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): how an area is filled.
package com.ixvevio.drawing.common;

import android.graphics.Paint;
import android.graphics.RectF;

public abstract class BrushStyle {
    public abstract int getColor();

    public boolean isVisible() {
        return true;
    }

    /**
     * Sets the paint up to fill the given bounds with this brush.
     */
    public void initPaint(Paint paint, RectF bounds) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getColor());
    }
}
