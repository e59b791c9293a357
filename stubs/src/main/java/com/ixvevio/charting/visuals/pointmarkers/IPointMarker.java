// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a marker drawn at each point of a series.
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IPointMarker {
    int getWidth();

    int getHeight();

    void setSize(int width, int height);

    BrushStyle getFillStyle();

    void setFillStyle(BrushStyle fill);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle stroke);

    /**
     * Draws the marker centred on (x, y).
     */
    void draw(Canvas canvas, float x, float y);
}
