// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): which point of an annotation sits at its y.
package com.ixvevio.charting.visuals.annotations;

public enum VerticalAnchorPoint {
    Top, Center, Bottom
}
