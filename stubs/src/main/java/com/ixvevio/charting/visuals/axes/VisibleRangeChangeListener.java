// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): called when an axis's visible range changes.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

public interface VisibleRangeChangeListener {
    void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimating);
}
