// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base tick provider: subclasses fill the minor and major ticks for the axis's visible range.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

public abstract class TickProvider implements ITickProvider {
    protected IAxis axis;
    private final Ticks ticks = new Ticks();

    @Override
    public void attachTo(IAxis axis) {
        this.axis = axis;
    }

    @Override
    public void detach() {
        this.axis = null;
    }

    public boolean isAttached() {
        return axis != null;
    }

    @Override
    public void update() {
        ticks.clear();
        if (axis == null || !axis.getVisibleRange().getIsDefined()) return;
        updateTicks(ticks.minorTicks, ticks.majorTicks);
        updateCullingPriorities(ticks.cullingPriorities, ticks.majorTicks);
    }

    public abstract void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks);

    public void updateCullingPriorities(IntegerValues cullingPriorities, DoubleValues majorTicks) {
        for (int i = 0; i < majorTicks.size(); i++) {
            cullingPriorities.add(0);
        }
    }

    public boolean isFirstMajorTickEven(DoubleValues ticks) {
        return true;
    }

    public final Ticks getTicks() {
        return ticks;
    }

    @Override
    public DoubleValues getMajorTicks() {
        return ticks.majorTicks;
    }

    @Override
    public DoubleValues getMinorTicks() {
        return ticks.minorTicks;
    }

    public IntegerValues getCullingPriorities() {
        return ticks.cullingPriorities;
    }
}
