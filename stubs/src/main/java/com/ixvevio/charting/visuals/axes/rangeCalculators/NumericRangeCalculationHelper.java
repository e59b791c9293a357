// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): works out a y axis's data range over the visible x window.
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

import java.util.Map;

public class NumericRangeCalculationHelper {
    protected IAxis axis;

    public void attachTo(IAxis axis) {
        this.axis = axis;
    }

    public void detach() {
        axis = null;
    }

    /**
     * The y range of the axis's series over the x windows of the given x axes (by axis id).
     */
    @SuppressWarnings("unchecked")
    public IRange<Double> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordinateCalculators) {
        IxveVioSurface surface = axis == null ? null : axis.getParentSurface();
        if (surface == null) return new DoubleRange();
        IRange range = surface.computeYDataRange(axis);
        return range instanceof DoubleRange ? (DoubleRange) range : new DoubleRange(range.getMinAsDouble(), range.getMaxAsDouble());
    }

    public IRange<Double> getDataRange() {
        IxveVioSurface surface = axis == null ? null : axis.getParentSurface();
        if (surface == null) return new DoubleRange();
        IRange range = axis.getIsXAxis() ? surface.computeXDataRange() : surface.computeYDataRange(axis);
        return new DoubleRange(range.getMinAsDouble(), range.getMaxAsDouble());
    }
}
