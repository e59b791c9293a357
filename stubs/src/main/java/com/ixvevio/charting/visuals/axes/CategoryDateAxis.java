// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a category axis: values are point indexes, labels are the points' dates.
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.CategoryTickProvider;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISmartList;

public class CategoryDateAxis extends AxisBase {
    private double barTimeFrame = -1;

    public CategoryDateAxis(Context context) {
        super(new TradeChartAxisLabelProvider(), new CategoryTickProvider());
    }

    @Override
    protected boolean isCategoryAxis() {
        return true;
    }

    /**
     * Seconds per bar; negative means work it out from the data.
     */
    public double getBarTimeFrame() {
        return barTimeFrame;
    }

    public void setBarTimeFrame(double barTimeFrame) {
        this.barTimeFrame = barTimeFrame;
    }

    /**
     * The x values of the first series that has data.
     */
    public ISmartList getCategoryXValues() {
        IxveVioSurface surface = getParentSurface();
        if (surface == null) return null;
        for (IRenderableSeries series : surface.getRenderableSeries()) {
            if (series.getDataSeries() != null && series.getDataSeries().getCount() > 0) {
                return series.getDataSeries().getXValues();
            }
        }
        return null;
    }

    @Override
    protected IRange computeDataRange() {
        ISmartList values = getCategoryXValues();
        if (values == null || values.isEmpty()) return new DoubleRange();
        return new DoubleRange(0d, (double) (values.size() - 1));
    }
}
