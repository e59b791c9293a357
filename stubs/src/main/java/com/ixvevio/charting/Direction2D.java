// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): which axes a modifier acts on.
package com.ixvevio.charting;

public enum Direction2D {
    XDirection, YDirection, XyDirection
}
