// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a straight line from (x1, y1) to (x2, y2).
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class LineAnnotation extends LineAnnotationBase {
    public LineAnnotation(Context context) {
        super(context);
    }

    public LineAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAttached() || !initLinePaint()) return;
        float x1 = toPixelX(getX1());
        float y1 = toPixelY(getY1());
        float x2 = toPixelX(getX2());
        float y2 = toPixelY(getY2());
        if (Float.isNaN(x1) || Float.isNaN(y1) || Float.isNaN(x2) || Float.isNaN(y2)) return;
        canvas.drawLine(x1, y1, x2, y2, linePaint);
    }
}
