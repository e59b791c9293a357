// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): a palette provider for one kind of series.
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public abstract class PaletteProviderBase<T extends IRenderableSeries> implements IPaletteProvider {
    private final Class<T> seriesType;
    private T renderableSeries;

    protected PaletteProviderBase(Class<T> seriesType) {
        this.seriesType = seriesType;
    }

    public T getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public void attachTo(IRenderableSeries series) {
        if (!seriesType.isInstance(series)) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " needs a " + seriesType.getSimpleName());
        }
        renderableSeries = seriesType.cast(series);
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public boolean isAttached() {
        return renderableSeries != null;
    }
}
