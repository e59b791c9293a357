// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a filled circle grip.
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SolidResizingGrip implements IResizingGrip {
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SolidResizingGrip(float radius, int color) {
        this.radius = radius;
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public boolean isHit(float x, float y, float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= radius * radius * 4;
    }
}
