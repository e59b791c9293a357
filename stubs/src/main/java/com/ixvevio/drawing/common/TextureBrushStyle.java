// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a brush that tiles a bitmap.
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class TextureBrushStyle extends BrushStyle {
    private final Bitmap texture;

    public TextureBrushStyle(Bitmap texture) {
        this.texture = texture;
    }

    public Bitmap getTexture() {
        return texture;
    }

    @Override
    public int getColor() {
        return texture == null || texture.getWidth() == 0 ? 0 : texture.getPixel(0, 0);
    }

    public void applyShader(Paint paint) {
        if (texture != null) paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void initPaint(Paint paint, RectF bounds) {
        super.initPaint(paint, bounds);
        applyShader(paint);
    }
}
