// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): something a surface draws from a data series.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IxveVioSurface;

public interface IRenderableSeries extends IThemeable {
    IDataSeries getDataSeries();

    void setDataSeries(IDataSeries dataSeries);

    boolean getIsVisible();

    void setIsVisible(boolean visible);

    String getXAxisId();

    String getYAxisId();

    void attachTo(IxveVioSurface surface);

    void detach();

    /**
     * Draws the points in the series area; calculators give pixels relative to that area.
     */
    void draw(Canvas canvas, RectF seriesArea, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator);
}
