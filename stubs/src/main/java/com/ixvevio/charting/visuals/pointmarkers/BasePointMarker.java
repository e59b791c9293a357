// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): size, fill and stroke of a point marker; subclasses draw the shape into its bounds.
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public abstract class BasePointMarker implements IPointMarker {
    private int width = 8;
    private int height = 8;
    private BrushStyle fillStyle;
    private PenStyle strokeStyle;
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int size) {
        setSize(size, size);
    }

    @Override
    public BrushStyle getFillStyle() {
        return fillStyle;
    }

    @Override
    public void setFillStyle(BrushStyle fill) {
        fillStyle = fill;
    }

    @Override
    public PenStyle getStrokeStyle() {
        return strokeStyle;
    }

    @Override
    public void setStrokeStyle(PenStyle stroke) {
        strokeStyle = stroke;
    }

    protected void preparePaints(RectF bounds) {
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0);
        if (fillStyle != null) fillStyle.initPaint(fillPaint, bounds);
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0);
        if (strokeStyle != null) strokeStyle.initPaint(strokePaint);
    }

    @Override
    public void draw(Canvas canvas, float x, float y) {
        RectF bounds = new RectF(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f);
        preparePaints(bounds);
        internalDraw(canvas, bounds, strokePaint, fillPaint);
    }

    protected abstract void internalDraw(Canvas canvas, RectF bounds, Paint stroke, Paint fill);
}
