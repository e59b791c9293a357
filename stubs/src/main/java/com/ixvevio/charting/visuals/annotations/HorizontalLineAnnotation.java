// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a horizontal line at y1 with its value label.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;

public class HorizontalLineAnnotation extends LineAnnotationWithLabelsBase {
    private int horizontalGravity = Gravity.FILL_HORIZONTAL;

    public HorizontalLineAnnotation(Context context) {
        super(context);
    }

    public HorizontalLineAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHorizontalGravity() {
        return horizontalGravity;
    }

    public void setHorizontalGravity(int gravity) {
        horizontalGravity = gravity;
        invalidate();
    }

    @Override
    protected IAxis getLabelAxis() {
        return getYAxis();
    }

    @Override
    protected Comparable getLabelValue() {
        return getY1();
    }

    private float startX() {
        int g = horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (g == Gravity.RIGHT) {
            float x = toPixelX(getX1());
            return Float.isNaN(x) ? 0 : x;
        }
        return 0;
    }

    private float endX() {
        int g = horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (g == Gravity.LEFT) {
            float x = toPixelX(getX1());
            return Float.isNaN(x) ? getWidth() : x;
        }
        return getWidth();
    }

    @Override
    protected void drawLine(Canvas canvas) {
        float y = toPixelY(getY1());
        if (Float.isNaN(y)) return;
        canvas.drawLine(startX(), y, endX(), y, linePaint);
    }

    @Override
    protected void computeLabelPoint(PointF point, float labelWidth, float labelHeight, LabelPlacement placement) {
        float y = toPixelY(getY1());
        float top = y - labelHeight / 2;
        IAxis axis = getYAxis();
        boolean axisOnLeft = axis instanceof AxisBase && ((AxisBase) axis).getEffectiveAlignment() == AxisAlignment.Left;
        switch (placement) {
            case Left:
                point.set(startX(), top);
                break;
            case TopLeft:
                point.set(startX(), y - labelHeight);
                break;
            case BottomLeft:
                point.set(startX(), y);
                break;
            case Right:
                point.set(endX() - labelWidth, top);
                break;
            case TopRight:
                point.set(endX() - labelWidth, y - labelHeight);
                break;
            case BottomRight:
                point.set(endX() - labelWidth, y);
                break;
            case Top:
                point.set((startX() + endX() - labelWidth) / 2, y - labelHeight);
                break;
            case Bottom:
                point.set((startX() + endX() - labelWidth) / 2, y);
                break;
            case Center:
                point.set((startX() + endX() - labelWidth) / 2, top);
                break;
            default:
                // Auto and Axis put the label on the y axis, outside the series area.
                point.set(axisOnLeft ? -labelWidth : getWidth(), top);
                break;
        }
    }
}
