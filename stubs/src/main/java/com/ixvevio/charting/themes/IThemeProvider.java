// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the styles a chart theme supplies.
package com.ixvevio.charting.themes;

import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IThemeProvider {
    BrushStyle getAxisBandsStyle();

    FontStyle getAxisTitleTextStyle();

    int getAxisTooltipBackground();

    FontStyle getAxisTooltipTextStyle();

    PenStyle getCrossPointerLineStyle();

    PenStyle getCursorLineStyle();

    IResizingGrip getDefaultAnnotationGrip();

    FontStyle getDefaultAxisMarkerAnnotationStyle();

    BrushStyle getDefaultCandleFillDownStyle();

    BrushStyle getDefaultCandleFillUpStyle();

    PenStyle getDefaultCandleStrokeDownStyle();

    PenStyle getDefaultCandleStrokeUpStyle();

    BrushStyle getDefaultColumnFillStyle();

    PenStyle getDefaultColumnLineStyle();

    BrushStyle getDefaultDownBandFillStyle();

    PenStyle getDefaultDownBandLineStyle();

    FontStyle getDefaultLabelTextStyle();

    PenStyle getDefaultLineAnnotationStyle();

    PenStyle getDefaultLineSeriesStyle();

    BrushStyle getDefaultMountainFillStyle();

    PenStyle getDefaultMountainLineStyle();

    FontStyle getDefaultPieSegmentTitleStyle();

    BrushStyle getDefaultTextAnnotationBackgroundBrush();

    FontStyle getDefaultTextAnnotationStyle();

    BrushStyle getDefaultUpBandFillStyle();

    PenStyle getDefaultUpBandLineStyle();

    int getLabelBackground();

    int getLegendBackground();

    PenStyle getMajorGridLinesStyle();

    float getMajorTickLineLength();

    PenStyle getMinorGridLinesStyle();

    float getMinorTickLineLength();

    PenStyle getRenderableSeriesAreaBorderStyle();

    BrushStyle getRenderableSeriesAreaFillStyle();

    PenStyle getRolloverLineStyle();

    BrushStyle getRubberBandFillStyle();

    PenStyle getRubberBandStrokeStyle();

    int getIxveVioSurfaceBackground();

    int getThemeId();

    FontStyle getTickTextStyle();
}
