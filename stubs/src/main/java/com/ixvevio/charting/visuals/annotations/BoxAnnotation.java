// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a filled rectangle from (x1, y1) to (x2, y2).
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public class BoxAnnotation extends AnnotationBase {
    private BrushStyle backgroundBrush;
    private PenStyle borderPen;
    private final Paint paint = new Paint();
    protected final RectF boxRect = new RectF();

    public BoxAnnotation(Context context) {
        super(context);
    }

    public BoxAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushStyle getBackgroundBrush() {
        return backgroundBrush;
    }

    public void setBackgroundBrush(BrushStyle brush) {
        backgroundBrush = brush;
        invalidate();
    }

    public PenStyle getBorderPen() {
        return borderPen;
    }

    public void setBorderPen(PenStyle pen) {
        borderPen = pen;
        invalidate();
    }

    /**
     * Puts the box's pixel bounds in boxRect; false when a corner cannot be placed.
     */
    protected boolean computeBox() {
        float x1 = toPixelX(getX1());
        float y1 = toPixelY(getY1());
        float x2 = toPixelX(getX2());
        float y2 = toPixelY(getY2());
        if (Float.isNaN(x1) || Float.isNaN(y1) || Float.isNaN(x2) || Float.isNaN(y2)) return false;
        boxRect.set(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAttached() || !computeBox()) return;
        if (backgroundBrush != null) {
            backgroundBrush.initPaint(paint, boxRect);
            canvas.drawRect(boxRect, paint);
        }
        if (borderPen != null) {
            borderPen.initPaint(paint);
            canvas.drawRect(boxRect, paint);
        }
    }
}
