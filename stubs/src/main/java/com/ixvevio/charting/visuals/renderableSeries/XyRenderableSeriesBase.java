// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base of series drawn from x/y points.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Path;

import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;

import java.util.List;

public abstract class XyRenderableSeriesBase extends BaseRenderableSeries {
    /**
     * The visible points of this draw, as values and pixel coordinates.
     */
    protected com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData buildRenderPassData(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData data = new com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData();
        IXyDataSeries series = (IXyDataSeries) getDataSeries();
        List yValues = series.getYValues();
        List xValues = series.getXValues();
        int[] range = visibleIndexes(xCalculator);
        for (int i = range[0]; i <= range[1]; i++) {
            double y = value(yValues.get(i));
            if (Double.isNaN(y)) continue;
            data.indices.add(i);
            data.xValues.add(value(xValues.get(i)));
            data.yValues.add(y);
            data.xCoords.add(xCoordinate(i, xCalculator));
            data.yCoords.add(yCalculator.getCoordinate(y));
        }
        return data;
    }

    /**
     * Draws the point marker, if any, on every visible point.
     */
    protected void drawMarkersAt(android.graphics.Canvas canvas, float width, float height, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        if (getPointMarker() == null) return;
        com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData data = buildRenderPassData(xCalculator, yCalculator);
        com.ixvevio.drawing.common.CanvasRenderContext context = new com.ixvevio.drawing.common.CanvasRenderContext(canvas, width, height);
        drawPointMarkers(context, context, data.xCoords, data.yCoords);
    }

    /**
     * Builds the polyline through the visible points, breaking it at missing values.
     */
    protected Path buildLinePath(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator, float[] firstLastX) {
        IXyDataSeries series = (IXyDataSeries) getDataSeries();
        List yValues = series.getYValues();
        int[] range = visibleIndexes(xCalculator);
        Path path = new Path();
        boolean started = false;
        firstLastX[0] = Float.NaN;
        for (int i = range[0]; i <= range[1]; i++) {
            double y = value(yValues.get(i));
            if (Double.isNaN(y)) {
                started = false;
                continue;
            }
            float x = xCoordinate(i, xCalculator);
            float py = yCalculator.getCoordinate(y);
            if (!started) {
                path.moveTo(x, py);
                started = true;
            } else {
                path.lineTo(x, py);
            }
            if (Float.isNaN(firstLastX[0])) firstLastX[0] = x;
            firstLastX[1] = x;
        }
        return path;
    }
}
