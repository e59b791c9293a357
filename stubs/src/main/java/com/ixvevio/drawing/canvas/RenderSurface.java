// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the view a chart surface draws itself on with Canvas.
package com.ixvevio.drawing.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurface extends View {
    public interface Renderer {
        void onDrawChart(Canvas canvas, int width, int height);
    }

    private Renderer renderer;

    public RenderSurface(Context context) {
        this(context, null);
    }

    public RenderSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) renderer.onDrawChart(canvas, getWidth(), getHeight());
    }
}
