// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a linear data-to-pixel mapping; vertical axes grow upwards.
package com.ixvevio.charting.numerics.coordinateCalculators;

public class LinearCoordinateCalculator implements ICoordinateCalculator {
    private final double min;
    private final double max;
    private final float size;
    private final boolean horizontal;
    private final boolean category;

    public LinearCoordinateCalculator(double min, double max, float size, boolean horizontal, boolean category) {
        this.min = min;
        this.max = max;
        this.size = size;
        this.horizontal = horizontal;
        this.category = category;
    }

    private double span() {
        double span = max - min;
        return span == 0 || Double.isNaN(span) ? 1 : span;
    }

    @Override
    public float getCoordinate(double dataValue) {
        double fraction = (dataValue - min) / span();
        return (float) (horizontal ? fraction * size : size - fraction * size);
    }

    @Override
    public double getDataValue(float pixelCoordinate) {
        double fraction = horizontal ? pixelCoordinate / size : (size - pixelCoordinate) / size;
        return min + fraction * span();
    }

    @Override
    public double getMinAsDouble() {
        return min;
    }

    @Override
    public double getMaxAsDouble() {
        return max;
    }

    @Override
    public float getViewportDimension() {
        return size;
    }

    @Override
    public boolean isHorizontalAxisCalculator() {
        return horizontal;
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return category;
    }
}
