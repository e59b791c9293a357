// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an upward triangle marker.
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class TrianglePointMarker extends BasePointMarker {
    @Override
    protected void internalDraw(Canvas canvas, RectF bounds, Paint stroke, Paint fill) {
        Path path = new Path();
        path.moveTo(bounds.centerX(), bounds.top);
        path.lineTo(bounds.right, bounds.bottom);
        path.lineTo(bounds.left, bounds.bottom);
        path.close();
        canvas.drawPath(path, fill);
        if (stroke.getStrokeWidth() > 0) canvas.drawPath(path, stroke);
    }
}
