// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): produces the tick values of an axis.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;

public interface ITickProvider {
    void attachTo(IAxis axis);

    void detach();

    void update();

    DoubleValues getMajorTicks();

    DoubleValues getMinorTicks();
}
