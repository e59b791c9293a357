// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): reusable paints for drawing a series.
package com.ixvevio.drawing.common;

import android.graphics.Paint;

public interface IAssetManager2D {
    Paint getPaint(PenStyle pen);

    Paint getPaint(BrushStyle brush);
}
