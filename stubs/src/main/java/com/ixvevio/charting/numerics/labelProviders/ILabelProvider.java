// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): turns axis values into label text.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;

public interface ILabelProvider {
    void attachTo(IAxisCore axis);

    void detach();

    boolean isAttached();

    void update();

    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);
}
