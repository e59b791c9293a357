// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): which point of an annotation sits at its x.
package com.ixvevio.charting.visuals.annotations;

public enum HorizontalAnchorPoint {
    Left, Center, Right
}
