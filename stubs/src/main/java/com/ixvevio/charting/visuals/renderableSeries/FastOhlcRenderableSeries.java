// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): OHLC bars: a low-high line with an open tick on the left and a close tick on the right.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public class FastOhlcRenderableSeries extends OhlcRenderableSeriesBase {
    @Override
    public void applyThemeProvider(IThemeProvider provider) {
        if (getStrokeUpStyle() == null) setStrokeUpStyle(provider.getDefaultCandleStrokeUpStyle());
        if (getStrokeDownStyle() == null) setStrokeDownStyle(provider.getDefaultCandleStrokeDownStyle());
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
        for (int i = range[0]; i <= range[1]; i++) {
            double o = value(open.get(i));
            double h = value(high.get(i));
            double l = value(low.get(i));
            double c = value(close.get(i));
            if (Double.isNaN(o) || Double.isNaN(c)) continue;
            PenStyle pen = c >= o ? getStrokeUpStyle() : getStrokeDownStyle();
            if (pen == null) continue;
            pen.initPaint(paint);
            float x = xCoordinate(i, xCalculator);
            if (!Double.isNaN(h) && !Double.isNaN(l)) {
                canvas.drawLine(x, yCalculator.getCoordinate(h), x, yCalculator.getCoordinate(l), paint);
            }
            float yo = yCalculator.getCoordinate(o);
            float yc = yCalculator.getCoordinate(c);
            canvas.drawLine(x - half, yo, x, yo, paint);
            canvas.drawLine(x, yc, x + half, yc, paint);
        }
    }
}
