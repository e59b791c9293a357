// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): where a line annotation's label goes.
package com.ixvevio.charting.visuals.annotations;

public enum LabelPlacement {
    Auto, Axis, Left, Right, Top, Bottom, TopLeft, TopRight, BottomLeft, BottomRight, Center
}
