// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): which side of the chart an axis is drawn on.
package com.ixvevio.charting.visuals.axes;

public enum AxisAlignment {
    Default, Left, Right, Top, Bottom, Auto
}
