// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): formats the value shown in an annotation label.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

public interface IFormattedValueProvider {
    CharSequence formatValue(AxisInfo axisInfo);
}
