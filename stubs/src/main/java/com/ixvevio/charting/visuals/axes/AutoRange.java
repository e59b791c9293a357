// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): when an axis fits its range to the data.
package com.ixvevio.charting.visuals.axes;

public enum AutoRange {
    Once, Always, Never
}
