// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base of series drawn from open/high/low/close points, with up and down pens.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.PenStyle;

public abstract class OhlcRenderableSeriesBase extends BaseRenderableSeries {
    private PenStyle strokeUpStyle;
    private PenStyle strokeDownStyle;
    private double dataPointWidth = 0.7;

    public PenStyle getStrokeUpStyle() {
        return strokeUpStyle;
    }

    public void setStrokeUpStyle(PenStyle style) {
        strokeUpStyle = style;
        invalidateElement();
    }

    public PenStyle getStrokeDownStyle() {
        return strokeDownStyle;
    }

    public void setStrokeDownStyle(PenStyle style) {
        strokeDownStyle = style;
        invalidateElement();
    }

    public double getDataPointWidth() {
        return dataPointWidth;
    }

    public void setDataPointWidth(double width) {
        dataPointWidth = width;
        invalidateElement();
    }
}
