// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): drags the visible ranges with one finger.
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.data.model.IRange;

public class ZoomPanModifier extends GestureModifierBase {
    private Direction2D xyDirection = Direction2D.XyDirection;
    private ClipMode clipModeX = ClipMode.StretchAtExtents;
    private boolean zoomExtentsY = true;

    public Direction2D getXyDirection() {
        return xyDirection;
    }

    public void setXyDirection(Direction2D direction) {
        xyDirection = direction;
    }

    public Direction2D getDirection() {
        return xyDirection;
    }

    public void setDirection(Direction2D direction) {
        xyDirection = direction;
    }

    public ClipMode getClipModeX() {
        return clipModeX;
    }

    public void setClipModeX(ClipMode mode) {
        clipModeX = mode;
    }

    public boolean getZoomExtentsY() {
        return zoomExtentsY;
    }

    public void setZoomExtentsY(boolean zoomExtentsY) {
        this.zoomExtentsY = zoomExtentsY;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        IxveVioSurface surface = getParentSurface();
        if (surface == null || e2.getPointerCount() > 1) return false;
        if (xyDirection != Direction2D.YDirection) {
            for (IAxis axis : surface.getXAxes()) {
                pan(axis, distanceX, clipModeX);
            }
        }
        if (xyDirection != Direction2D.XDirection) {
            for (IAxis axis : surface.getYAxes()) {
                // Dragging down shows higher values, so the pixel delta is negated for y.
                pan(axis, -distanceY, ClipMode.None);
            }
        } else if (zoomExtentsY) {
            surface.zoomExtentsY();
        }
        return true;
    }

    private void pan(IAxis axis, float pixels, ClipMode clipMode) {
        IRange range = axis.getVisibleRange();
        if (!axis.hasValidVisibleRange()) return;
        double min = range.getMinAsDouble();
        double max = range.getMaxAsDouble();
        float size = axis.getCurrentCoordinateCalculator().getViewportDimension();
        double delta = pixels / size * (max - min);
        double newMin = min + delta;
        double newMax = max + delta;
        IRange data = axis.getDataRange();
        if (data != null && data.getIsDefined() && clipMode != ClipMode.None && clipMode != ClipMode.StretchAtExtents) {
            double dataMin = data.getMinAsDouble();
            double dataMax = data.getMaxAsDouble();
            double span = max - min;
            if ((clipMode == ClipMode.ClipAtMin || clipMode == ClipMode.ClipAtExtents) && newMin < dataMin && delta < 0) {
                newMin = Math.min(min, dataMin);
                newMax = newMin + span;
            }
            if ((clipMode == ClipMode.ClipAtMax || clipMode == ClipMode.ClipAtExtents) && newMax > dataMax && delta > 0) {
                newMax = Math.max(max, dataMax);
                newMin = newMax - span;
            }
        }
        range.setMinMaxDouble(newMin, newMax);
    }
}
