// Stand-in for zhpan's viewpagerindicator (com.zhpan.indicator): the common part of the drawers.
package com.zhpan.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zhpan.indicator.option.IndicatorOptions;

/**
 * Lays the sliders out in a row from the canvas origin, sliderGap apart: the current page's
 * slider checkedSliderWidth wide in the checked colour, the others normalSliderWidth wide.
 * Subclasses draw one slider into its rectangle.
 */
public abstract class BaseDrawer implements IDrawer {
    protected final IndicatorOptions options;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected BaseDrawer(IndicatorOptions options) {
        this.options = options;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int count = options.getPageSize();
        if (count <= 1) {
            return;
        }
        float height = options.getSliderHeight();
        float x = 0f;
        RectF rect = new RectF();
        for (int i = 0; i < count; i++) {
            boolean checked = i == options.getCurrentPosition();
            float width = checked ? options.getCheckedSliderWidth() : options.getNormalSliderWidth();
            rect.set(x, 0f, x + width, height);
            paint.setColor(checked ? options.getCheckedSliderColor() : options.getNormalSliderColor());
            drawSlider(canvas, rect, paint);
            x += width + options.getSliderGap();
        }
    }

    protected abstract void drawSlider(Canvas canvas, RectF rect, Paint paint);
}
