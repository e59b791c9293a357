// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): recolours a series point by point.
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public interface IPaletteProvider {
    void attachTo(IRenderableSeries series);

    void detach();

    boolean isAttached();

    /**
     * Called before each draw of the series.
     */
    void update();
}
