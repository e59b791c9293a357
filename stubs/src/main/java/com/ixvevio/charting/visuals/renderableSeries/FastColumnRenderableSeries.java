// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a column from zero to each point.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.drawing.common.BrushStyle;

import java.util.List;

public class FastColumnRenderableSeries extends XyRenderableSeriesBase {
    private BrushStyle fillBrushStyle;
    private double dataPointWidth = 0.4;
    private double zeroLineY = 0;

    public BrushStyle getFillBrushStyle() {
        return fillBrushStyle;
    }

    public void setFillBrushStyle(BrushStyle style) {
        fillBrushStyle = style;
        invalidateElement();
    }

    public double getDataPointWidth() {
        return dataPointWidth;
    }

    public void setDataPointWidth(double width) {
        dataPointWidth = width;
        invalidateElement();
    }

    public void setZeroLineY(double zeroLineY) {
        this.zeroLineY = zeroLineY;
    }

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        if (getStrokeStyle() == null) setStrokeStyle(provider.getDefaultColumnLineStyle());
        if (fillBrushStyle == null) fillBrushStyle = provider.getDefaultColumnFillStyle();
    }

    @Override
    protected void internalDraw(Canvas canvas, float width, float height, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        IXyDataSeries series = (IXyDataSeries) getDataSeries();
        List yValues = series.getYValues();
        int[] range = visibleIndexes(xCalculator);
        float half = (float) (pointWidth(xCalculator, series.getCount()) * dataPointWidth / 2);
        float zero = yCalculator.getCoordinate(zeroLineY);
        RectF rect = new RectF();
        com.ixvevio.core.model.IntegerValues fillColors = null;
        if (getPaletteProvider() instanceof com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider) {
            getPaletteProvider().update();
            fillColors = ((com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider) getPaletteProvider()).getFillColors();
        }
        for (int i = range[0]; i <= range[1]; i++) {
            double y = value(yValues.get(i));
            if (Double.isNaN(y)) continue;
            float x = xCoordinate(i, xCalculator);
            float top = yCalculator.getCoordinate(y);
            rect.set(x - half, Math.min(top, zero), x + half, Math.max(top, zero));
            if (fillColors != null && i < fillColors.size()) {
                paint.reset();
                paint.setStyle(android.graphics.Paint.Style.FILL);
                paint.setColor(fillColors.get(i));
                canvas.drawRect(rect, paint);
            } else if (fillBrushStyle != null) {
                fillBrushStyle.initPaint(paint, rect);
                canvas.drawRect(rect, paint);
            }
            if (getStrokeStyle() != null) {
                getStrokeStyle().initPaint(paint);
                canvas.drawRect(rect, paint);
            }
        }
    }
}
