// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): how panning is limited at the data extents.
package com.ixvevio.charting;

public enum ClipMode {
    None, StretchAtExtents, ClipAtMin, ClipAtMax, ClipAtExtents
}
