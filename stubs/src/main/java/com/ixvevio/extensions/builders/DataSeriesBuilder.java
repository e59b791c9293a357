// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): fluent set-up of data series.
package com.ixvevio.extensions.builders;

import com.ixvevio.charting.model.dataSeries.DataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;

public abstract class DataSeriesBuilder<TSeries extends DataSeries, TBuilder extends DataSeriesBuilder<TSeries, TBuilder>> {
    protected final TSeries series;

    protected DataSeriesBuilder(TSeries series) {
        this.series = series;
    }

    protected abstract TBuilder self();

    public TBuilder withAcceptsUnsortedData() {
        series.setAcceptsUnsortedData(true);
        return self();
    }

    public TBuilder withAcceptsUnsortedData(boolean accepts) {
        series.setAcceptsUnsortedData(accepts);
        return self();
    }

    public TBuilder withSeriesName(String name) {
        series.setSeriesName(name);
        return self();
    }

    public TBuilder withFifoCapacity(int capacity) {
        series.setFifoCapacity(capacity);
        return self();
    }

    public TSeries build() {
        return series;
    }

    public static class XyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>>
            extends DataSeriesBuilder<XyDataSeries<TX, TY>, XyDataSeriesBuilder<TX, TY>> {
        public XyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            super(new XyDataSeries<>(xType, yType));
        }

        @Override
        protected XyDataSeriesBuilder<TX, TY> self() {
            return this;
        }
    }

    public static class OhlcDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>>
            extends DataSeriesBuilder<OhlcDataSeries<TX, TY>, OhlcDataSeriesBuilder<TX, TY>> {
        public OhlcDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            super(new OhlcDataSeries<>(xType, yType));
        }

        @Override
        protected OhlcDataSeriesBuilder<TX, TY> self() {
            return this;
        }
    }
}
