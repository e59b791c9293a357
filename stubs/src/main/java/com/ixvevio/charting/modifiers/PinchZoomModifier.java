// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): zooms the visible ranges with two fingers around the pinch centre.
package com.ixvevio.charting.modifiers;

import android.view.ScaleGestureDetector;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;

public class PinchZoomModifier extends ChartModifierBase implements ScaleGestureDetector.OnScaleGestureListener {
    private ScaleGestureDetector detector;
    private Direction2D direction = Direction2D.XyDirection;
    private float scaleFactor = 1f;

    public Direction2D getDirection() {
        return direction;
    }

    public void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    public void setXyDirection(Direction2D direction) {
        this.direction = direction;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void attachTo(IxveVioSurface surface) {
        super.attachTo(surface);
        detector = new ScaleGestureDetector(surface.getContext(), this);
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        if (detector != null) {
            detector.onTouchEvent(args.e);
            if (detector.isInProgress()) args.isHandled = true;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        IxveVioSurface surface = getParentSurface();
        if (surface == null) return false;
        float factor = 1 + (detector.getScaleFactor() - 1) * scaleFactor;
        android.graphics.PointF focus = new android.graphics.PointF(detector.getFocusX(), detector.getFocusY());
        surface.translatePoint(focus, surface.getRenderableSeriesArea());
        if (direction != Direction2D.YDirection) {
            for (IAxis axis : surface.getXAxes()) zoom(axis, factor, focus.x);
        }
        if (direction != Direction2D.XDirection) {
            for (IAxis axis : surface.getYAxes()) zoom(axis, factor, focus.y);
        }
        return true;
    }

    private void zoom(IAxis axis, float factor, float focusPixel) {
        if (!axis.hasValidVisibleRange() || factor <= 0) return;
        IRange range = axis.getVisibleRange();
        double focus = axis.getCurrentCoordinateCalculator().getDataValue(focusPixel);
        double min = range.getMinAsDouble();
        double max = range.getMaxAsDouble();
        range.setMinMaxDouble(focus - (focus - min) / factor, focus + (max - focus) / factor);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return isEnabled();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
