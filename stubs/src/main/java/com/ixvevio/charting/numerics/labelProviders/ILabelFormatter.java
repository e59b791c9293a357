// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): formats values for one kind of axis.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;

public interface ILabelFormatter<TAxis extends IAxisCore> {
    void update(TAxis axis);

    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);
}
