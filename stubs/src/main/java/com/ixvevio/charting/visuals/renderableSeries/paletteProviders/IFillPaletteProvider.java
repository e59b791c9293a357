// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): one fill colour per point.
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

public interface IFillPaletteProvider extends IPaletteProvider {
    IntegerValues getFillColors();
}
