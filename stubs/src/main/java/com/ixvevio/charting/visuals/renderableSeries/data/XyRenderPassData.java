// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the visible x/y points of one draw: indexes, values and pixel coordinates.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;

public class XyRenderPassData implements ISeriesRenderPassData {
    public final IntegerValues indices = new IntegerValues();
    public final DoubleValues xValues = new DoubleValues();
    public final DoubleValues yValues = new DoubleValues();
    public final FloatValues xCoords = new FloatValues();
    public final FloatValues yCoords = new FloatValues();

    public void clear() {
        indices.clear();
        xValues.clear();
        yValues.clear();
        xCoords.clear();
        yCoords.clear();
    }

    @Override
    public int pointsCount() {
        return xCoords.size();
    }
}
