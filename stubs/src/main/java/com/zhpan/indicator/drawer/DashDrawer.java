// Stand-in for zhpan's viewpagerindicator (com.zhpan.indicator): dash sliders.
package com.zhpan.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zhpan.indicator.option.IndicatorOptions;

/** Each slider is a plain bar (a dash) of the slider's width and height. */
public class DashDrawer extends BaseDrawer {
    public DashDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    protected void drawSlider(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }
}
