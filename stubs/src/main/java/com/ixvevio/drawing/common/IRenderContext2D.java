// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the drawing target handed to a series while it draws.
package com.ixvevio.drawing.common;

import android.graphics.Canvas;

public interface IRenderContext2D {
    Canvas getCanvas();

    float getViewportWidth();

    float getViewportHeight();
}
