// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): how annotation coordinates are read.
package com.ixvevio.charting.visuals.annotations;

public enum AnnotationCoordinateMode {
    Absolute, Relative, RelativeX, RelativeY
}
