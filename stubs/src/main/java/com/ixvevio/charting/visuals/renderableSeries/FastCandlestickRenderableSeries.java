// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): candles: a wick from low to high and a body from open to close.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public class FastCandlestickRenderableSeries extends OhlcRenderableSeriesBase {
    private BrushStyle fillUpBrushStyle;
    private BrushStyle fillDownBrushStyle;

    public BrushStyle getFillUpBrushStyle() {
        return fillUpBrushStyle;
    }

    public void setFillUpBrushStyle(BrushStyle style) {
        fillUpBrushStyle = style;
        invalidateElement();
    }

    public BrushStyle getFillDownBrushStyle() {
        return fillDownBrushStyle;
    }

    public void setFillDownBrushStyle(BrushStyle style) {
        fillDownBrushStyle = style;
        invalidateElement();
    }

    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        if (getStrokeUpStyle() == null) setStrokeUpStyle(provider.getDefaultCandleStrokeUpStyle());
        if (getStrokeDownStyle() == null) setStrokeDownStyle(provider.getDefaultCandleStrokeDownStyle());
        if (fillUpBrushStyle == null) fillUpBrushStyle = provider.getDefaultCandleFillUpStyle();
        if (fillDownBrushStyle == null) fillDownBrushStyle = provider.getDefaultCandleFillDownStyle();
    }

    @Override
    protected void internalDraw(Canvas canvas, float width, float height, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        IOhlcDataSeries series = (IOhlcDataSeries) getDataSeries();
        List open = series.getOpenValues();
        List high = series.getHighValues();
        List low = series.getLowValues();
        List close = series.getCloseValues();
        int[] range = visibleIndexes(xCalculator);
        float half = (float) (pointWidth(xCalculator, series.getCount()) * getDataPointWidth() / 2);
        RectF body = new RectF();
        for (int i = range[0]; i <= range[1]; i++) {
            double o = value(open.get(i));
            double h = value(high.get(i));
            double l = value(low.get(i));
            double c = value(close.get(i));
            if (Double.isNaN(o) || Double.isNaN(c)) continue;
            boolean up = c >= o;
            float x = xCoordinate(i, xCalculator);
            PenStyle pen = up ? getStrokeUpStyle() : getStrokeDownStyle();
            BrushStyle brush = up ? fillUpBrushStyle : fillDownBrushStyle;
            float top = yCalculator.getCoordinate(Math.max(o, c));
            float bottom = yCalculator.getCoordinate(Math.min(o, c));
            if (bottom - top < 1) bottom = top + 1;
            body.set(x - half, top, x + half, bottom);
            if (pen != null) {
                pen.initPaint(paint);
                if (!Double.isNaN(h)) canvas.drawLine(x, yCalculator.getCoordinate(h), x, top, paint);
                if (!Double.isNaN(l)) canvas.drawLine(x, bottom, x, yCalculator.getCoordinate(l), paint);
            }
            if (brush != null) {
                brush.initPaint(paint, body);
                canvas.drawRect(body, paint);
            }
            if (pen != null) {
                pen.initPaint(paint);
                canvas.drawRect(body, paint);
            }
        }
    }
}
