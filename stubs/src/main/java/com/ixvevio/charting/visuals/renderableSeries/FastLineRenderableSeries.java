// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a line through the points.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;

public class FastLineRenderableSeries extends XyRenderableSeriesBase {
    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        if (getStrokeStyle() == null) setStrokeStyle(provider.getDefaultLineSeriesStyle());
    }

    @Override
    protected void internalDraw(Canvas canvas, float width, float height, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        if (getStrokeStyle() == null) {
            drawMarkersAt(canvas, width, height, xCalculator, yCalculator);
            return;
        }
        getStrokeStyle().initPaint(paint);
        paint.setColor(applyOpacity(paint.getColor()));
        canvas.drawPath(buildLinePath(xCalculator, yCalculator, new float[2]), paint);
        drawMarkersAt(canvas, width, height, xCalculator, yCalculator);
    }
}
