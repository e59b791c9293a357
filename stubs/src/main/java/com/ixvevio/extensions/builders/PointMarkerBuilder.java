// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): fluent set-up of a point marker.
package com.ixvevio.extensions.builders;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public class PointMarkerBuilder<T extends IPointMarker> {
    private final T marker;

    public PointMarkerBuilder(T marker) {
        this.marker = marker;
    }

    public PointMarkerBuilder<T> withSize(int size) {
        marker.setSize(size, size);
        return this;
    }

    public PointMarkerBuilder<T> withSize(int width, int height) {
        marker.setSize(width, height);
        return this;
    }

    public PointMarkerBuilder<T> withFill(int color) {
        marker.setFillStyle(new SolidBrushStyle(color));
        return this;
    }

    public PointMarkerBuilder<T> withStroke(int color, float thickness) {
        marker.setStrokeStyle(new SolidPenStyle(color, true, thickness, null));
        return this;
    }

    public T build() {
        return marker;
    }
}
