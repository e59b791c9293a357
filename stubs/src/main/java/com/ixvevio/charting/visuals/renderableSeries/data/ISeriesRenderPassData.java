// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): the points of one draw of a series, in data values and pixels.
package com.ixvevio.charting.visuals.renderableSeries.data;

public interface ISeriesRenderPassData {
    int pointsCount();
}
