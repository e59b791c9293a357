// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): maps data values to pixels along one axis and back.
package com.ixvevio.charting.numerics.coordinateCalculators;

public interface ICoordinateCalculator {
    float getCoordinate(double dataValue);

    double getDataValue(float pixelCoordinate);

    double getMinAsDouble();

    double getMaxAsDouble();

    float getViewportDimension();

    boolean isHorizontalAxisCalculator();

    boolean isCategoryAxisCalculator();
}
