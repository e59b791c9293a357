// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a line with the area under it filled.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.drawing.common.BrushStyle;

public class FastMountainRenderableSeries extends XyRenderableSeriesBase {
    private BrushStyle areaStyle;

    public BrushStyle getAreaStyle() {
        return areaStyle;
    }

    public void setAreaStyle(BrushStyle areaStyle) {
        this.areaStyle = areaStyle;
        invalidateElement();
    }

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        if (getStrokeStyle() == null) setStrokeStyle(provider.getDefaultMountainLineStyle());
        if (areaStyle == null) areaStyle = provider.getDefaultMountainFillStyle();
    }

    @Override
    protected void internalDraw(Canvas canvas, float width, float height, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        float[] ends = new float[2];
        Path line = buildLinePath(xCalculator, yCalculator, ends);
        if (Float.isNaN(ends[0])) return;
        if (areaStyle != null) {
            Path area = new Path(line);
            area.lineTo(ends[1], height);
            area.lineTo(ends[0], height);
            area.close();
            areaStyle.initPaint(paint, new RectF(0, 0, width, height));
            canvas.drawPath(area, paint);
        }
        if (getStrokeStyle() != null) {
            getStrokeStyle().initPaint(paint);
            canvas.drawPath(line, paint);
        }
        drawMarkersAt(canvas, width, height, xCalculator, yCalculator);
    }
}
