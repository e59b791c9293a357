// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a single-colour brush.
package com.ixvevio.drawing.common;

public class SolidBrushStyle extends BrushStyle {
    private final int color;

    public SolidBrushStyle(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isVisible() {
        return (color >>> 24) != 0;
    }
}
