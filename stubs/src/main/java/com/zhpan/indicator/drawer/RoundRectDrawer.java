// Stand-in for zhpan's viewpagerindicator (com.zhpan.indicator): rounded-rectangle sliders.
package com.zhpan.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zhpan.indicator.option.IndicatorOptions;

/** Each slider is a bar with ends rounded by half its height. */
public class RoundRectDrawer extends BaseDrawer {
    public RoundRectDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    protected void drawSlider(Canvas canvas, RectF rect, Paint paint) {
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
