// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a double tap fits all data.
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IxveVioSurface;

public class ZoomExtentsModifier extends GestureModifierBase {
    private Direction2D direction = Direction2D.XyDirection;
    private long lastTapTime;

    public void setXyDirection(Direction2D direction) {
        this.direction = direction;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        long now = e.getEventTime();
        boolean doubleTap = now - lastTapTime < 300;
        lastTapTime = now;
        IxveVioSurface surface = getParentSurface();
        if (!doubleTap || surface == null) return false;
        if (direction == Direction2D.XDirection) surface.zoomExtentsX();
        else if (direction == Direction2D.YDirection) surface.zoomExtentsY();
        else surface.zoomExtents();
        return true;
    }
}
