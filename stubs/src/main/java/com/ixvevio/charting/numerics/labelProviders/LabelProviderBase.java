// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): base label provider attached to one axis.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;

public abstract class LabelProviderBase<TAxis extends IAxisCore> implements ILabelProvider {
    private final Class<TAxis> axisType;
    protected TAxis axis;

    protected LabelProviderBase(Class<TAxis> axisType) {
        this.axisType = axisType;
    }

    @Override
    public void attachTo(IAxisCore axis) {
        if (!axisType.isInstance(axis)) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " needs a " + axisType.getSimpleName());
        }
        this.axis = axisType.cast(axis);
    }

    @Override
    public void detach() {
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    @Override
    public void update() {
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        return formatLabel(dataValue);
    }
}
