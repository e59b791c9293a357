// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a render context and asset manager over one Canvas.
package com.ixvevio.drawing.common;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CanvasRenderContext implements IRenderContext2D, IAssetManager2D {
    private final Canvas canvas;
    private final float width;
    private final float height;
    private final Paint penPaint = new Paint();
    private final Paint brushPaint = new Paint();

    public CanvasRenderContext(Canvas canvas, float width, float height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
    }

    @Override
    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public float getViewportWidth() {
        return width;
    }

    @Override
    public float getViewportHeight() {
        return height;
    }

    @Override
    public Paint getPaint(PenStyle pen) {
        pen.initPaint(penPaint);
        return penPaint;
    }

    @Override
    public Paint getPaint(BrushStyle brush) {
        brush.initPaint(brushPaint, new android.graphics.RectF(0, 0, width, height));
        return brushPaint;
    }
}
