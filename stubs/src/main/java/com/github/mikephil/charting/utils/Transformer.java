// Stand-in for MPAndroidChart (com.github.mikephil.charting): maps chart values to pixels: value matrix, then the touch matrix, then the content offset.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;
    private final Matrix combined = new Matrix();
    private final Matrix inverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // A zero delta is treated as 1 in this stub, so the scale becomes the content size.
        // MPAndroidChart divides by the zero delta and turns the resulting infinite scale into 0.
        float scaleX = mViewPortHandler.contentWidth() / (deltaX == 0 ? 1 : deltaX);
        float scaleY = mViewPortHandler.contentHeight() / (deltaY == 0 ? 1 : deltaY);
        if (Float.isInfinite(scaleX)) scaleX = 0;
        if (Float.isInfinite(scaleY)) scaleY = 0;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset(boolean inverted) {
        mMatrixOffset.reset();
        if (!inverted) {
            mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(), mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
        } else {
            mMatrixOffset.setTranslate(mViewPortHandler.offsetLeft(), -mViewPortHandler.offsetTop());
            mMatrixOffset.postScale(1.0f, -1.0f);
        }
    }

    private Matrix valueToPixel() {
        combined.set(mMatrixValueToPx);
        combined.postConcat(mViewPortHandler.getMatrixTouch());
        combined.postConcat(mMatrixOffset);
        return combined;
    }

    public void pointValuesToPixel(float[] pts) {
        valueToPixel().mapPoints(pts);
    }

    public void rectValueToPixel(RectF r) {
        valueToPixel().mapRect(r);
    }

    public void pathValueToPixel(android.graphics.Path path) {
        path.transform(valueToPixel());
    }

    public void pixelsToValue(float[] pixels) {
        valueToPixel().invert(inverse);
        inverse.mapPoints(pixels);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = {x, y};
        pixelsToValue(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return MPPointD.getInstance(pts[0], pts[1]);
    }
}
