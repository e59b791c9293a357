// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an ellipse marker.
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class EllipsePointMarker extends BasePointMarker {
    @Override
    protected void internalDraw(Canvas canvas, RectF bounds, Paint stroke, Paint fill) {
        canvas.drawOval(bounds, fill);
        if (stroke.getStrokeWidth() > 0) canvas.drawOval(bounds, stroke);
    }
}
