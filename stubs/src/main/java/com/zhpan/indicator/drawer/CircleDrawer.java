// Stand-in for zhpan's viewpagerindicator (com.zhpan.indicator): circle sliders.
package com.zhpan.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zhpan.indicator.option.IndicatorOptions;

/** Each slider is a circle as wide as its slider width. */
public class CircleDrawer extends BaseDrawer {
    public CircleDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    protected void drawSlider(Canvas canvas, RectF rect, Paint paint) {
        float radius = rect.width() / 2f;
        canvas.drawCircle(rect.centerX(), radius, radius, paint);
    }
}
