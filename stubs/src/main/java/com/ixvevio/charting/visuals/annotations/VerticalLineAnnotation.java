// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a vertical line at x1 with its value label.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;

public class VerticalLineAnnotation extends LineAnnotationWithLabelsBase {
    private int verticalGravity = Gravity.FILL_VERTICAL;

    public VerticalLineAnnotation(Context context) {
        super(context);
    }

    public VerticalLineAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getVerticalGravity() {
        return verticalGravity;
    }

    public void setVerticalGravity(int gravity) {
        verticalGravity = gravity;
        invalidate();
    }

    @Override
    protected IAxis getLabelAxis() {
        return getXAxis();
    }

    @Override
    protected Comparable getLabelValue() {
        return getX1();
    }

    private float startY() {
        int g = verticalGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (g == Gravity.BOTTOM) {
            float y = toPixelY(getY1());
            return Float.isNaN(y) ? 0 : y;
        }
        return 0;
    }

    private float endY() {
        int g = verticalGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (g == Gravity.TOP) {
            float y = toPixelY(getY1());
            return Float.isNaN(y) ? getHeight() : y;
        }
        return getHeight();
    }

    @Override
    protected void drawLine(Canvas canvas) {
        float x = toPixelX(getX1());
        if (Float.isNaN(x)) return;
        canvas.drawLine(x, startY(), x, endY(), linePaint);
    }

    @Override
    protected void computeLabelPoint(PointF point, float labelWidth, float labelHeight, LabelPlacement placement) {
        float x = toPixelX(getX1());
        IAxis axis = getXAxis();
        boolean axisOnTop = axis instanceof AxisBase && ((AxisBase) axis).getEffectiveAlignment() == AxisAlignment.Top;
        switch (placement) {
            case BottomLeft:
                point.set(x - labelWidth, endY() - labelHeight);
                break;
            case BottomRight:
                point.set(x, endY() - labelHeight);
                break;
            case Bottom:
                point.set(x - labelWidth / 2, endY() - labelHeight);
                break;
            case TopLeft:
                point.set(x - labelWidth, startY());
                break;
            case TopRight:
                point.set(x, startY());
                break;
            case Top:
                point.set(x - labelWidth / 2, startY());
                break;
            case Left:
                point.set(x - labelWidth, (startY() + endY() - labelHeight) / 2);
                break;
            case Right:
                point.set(x, (startY() + endY() - labelHeight) / 2);
                break;
            case Center:
                point.set(x - labelWidth / 2, (startY() + endY() - labelHeight) / 2);
                break;
            default:
                // Auto and Axis put the label on the x axis, outside the series area.
                point.set(x - labelWidth / 2, axisOnTop ? -labelHeight : getHeight());
                break;
        }
    }
}
