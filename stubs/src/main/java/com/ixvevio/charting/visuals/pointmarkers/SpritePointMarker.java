// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a marker drawn once by a drawer into a bitmap of the marker's size, then stamped at each point.
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SpritePointMarker extends BasePointMarker {
    public interface ISpritePointMarkerDrawer {
        void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint);
    }

    private final ISpritePointMarkerDrawer drawer;
    private Bitmap sprite;
    private String spriteKey;

    public SpritePointMarker(ISpritePointMarkerDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    protected void internalDraw(Canvas canvas, RectF bounds, Paint stroke, Paint fill) {
        int w = Math.max(1, Math.round(bounds.width()));
        int h = Math.max(1, Math.round(bounds.height()));
        String key = w + "x" + h + ":" + fill.getColor() + ":" + stroke.getColor() + ":" + stroke.getStrokeWidth();
        if (sprite == null || !key.equals(spriteKey)) {
            sprite = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawer.onDraw(new Canvas(sprite), stroke, fill);
            spriteKey = key;
        }
        canvas.drawBitmap(sprite, bounds.left, bounds.top, null);
    }
}
