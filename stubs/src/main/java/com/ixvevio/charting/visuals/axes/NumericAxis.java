// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a value axis; its data range spans the series' x or y values.
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

public class NumericAxis extends AxisBase {
    public NumericAxis(Context context) {
        super(new NumericLabelProvider(), new NumericTickProvider());
    }

    @Override
    protected IRange computeDataRange() {
        IxveVioSurface surface = getParentSurface();
        if (surface == null) return new DoubleRange();
        if (getIsXAxis()) return surface.computeXDataRange();
        java.util.Map<String, com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator> xCalculators = new java.util.HashMap<>();
        for (com.ixvevio.charting.visuals.axes.IAxis x : surface.getXAxes()) xCalculators.put(x.getAxisId(), x.getCurrentCoordinateCalculator());
        return getRangeCalculationHelper() != null ? getRangeCalculationHelper().getWindowedYRange(xCalculators) : surface.computeYDataRange(this);
    }
}
