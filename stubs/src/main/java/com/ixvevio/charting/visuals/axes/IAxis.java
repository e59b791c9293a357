// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): an axis drawn on a surface.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IAxis extends IAxisCore, ISuspendable, IThemeable {
    ICoordinateCalculator getCurrentCoordinateCalculator();

    Comparable getDataValue(float pixelCoordinate);

    ITickProvider getTickProvider();

    int getVisibility();

    void setVisibility(int visibility);

    void setTickProvider(ITickProvider tickProvider);

    void setMajorGridLineStyle(PenStyle style);

    void setMinorGridLineStyle(PenStyle style);

    void setMajorTickLineStyle(PenStyle style);

    void setMinorTickLineStyle(PenStyle style);

    void setTickLabelStyle(FontStyle style);

    AxisTickLabelStyle getAxisTickLabelStyle();

    void setAxisTickLabelStyle(AxisTickLabelStyle style);

    Comparable getMinimalZoomConstrain();

    void setMinimalZoomConstrain(Comparable constrain);

    boolean hasValidVisibleRange();

    boolean hasDefaultVisibleRange();

    IxveVioSurface getParentSurface();

    void attachTo(IxveVioSurface surface, boolean isXAxis);

    void detach();

    void invalidateElement();

    String getAxisId();

    void setAxisId(String axisId);

    com.ixvevio.drawing.common.PenStyle getMajorGridLineStyle();

    com.ixvevio.drawing.common.PenStyle getMinorGridLineStyle();
}
