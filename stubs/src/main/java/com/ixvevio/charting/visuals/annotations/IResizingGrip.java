// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the handle drawn on an editable annotation.
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

public interface IResizingGrip {
    void onDraw(Canvas canvas, float x, float y);

    boolean isHit(float x, float y, float touchX, float touchY);
}
