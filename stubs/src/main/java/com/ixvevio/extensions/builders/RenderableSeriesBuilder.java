// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): fluent set-up of renderable series.
package com.ixvevio.extensions.builders;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastOhlcRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class RenderableSeriesBuilder<TSeries extends BaseRenderableSeries, TBuilder extends RenderableSeriesBuilder<TSeries, TBuilder>> {
    protected final TSeries series;

    protected RenderableSeriesBuilder(TSeries series) {
        this.series = series;
    }

    protected abstract TBuilder self();

    public TBuilder withDataSeries(IDataSeries dataSeries) {
        series.setDataSeries(dataSeries);
        return self();
    }

    public TBuilder withStrokeStyle(PenStyle style) {
        series.setStrokeStyle(style);
        return self();
    }

    public TBuilder withStrokeStyle(int color) {
        return withStrokeStyle(color, 1f, true);
    }

    public TBuilder withStrokeStyle(int color, float thickness) {
        return withStrokeStyle(color, thickness, true);
    }

    public TBuilder withStrokeStyle(int color, float thickness, boolean antiAliasing) {
        series.setStrokeStyle(new SolidPenStyle(color, antiAliasing, thickness, null));
        return self();
    }

    public TBuilder withXAxisId(String axisId) {
        series.setXAxisId(axisId);
        return self();
    }

    public TBuilder withYAxisId(String axisId) {
        series.setYAxisId(axisId);
        return self();
    }

    public TBuilder withPointMarker(com.ixvevio.charting.visuals.pointmarkers.IPointMarker marker) {
        series.setPointMarker(marker);
        return self();
    }

    public TBuilder withPaletteProvider(com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider provider) {
        series.setPaletteProvider(provider);
        return self();
    }

    public TBuilder withIsVisible(boolean visible) {
        series.setIsVisible(visible);
        return self();
    }

    public TBuilder withOpacity(float opacity) {
        series.setOpacity(opacity);
        return self();
    }

    public TSeries build() {
        return series;
    }

    public static class LineRenderableSeriesBuilder extends RenderableSeriesBuilder<FastLineRenderableSeries, LineRenderableSeriesBuilder> {
        public LineRenderableSeriesBuilder() {
            super(new FastLineRenderableSeries());
        }

        @Override
        protected LineRenderableSeriesBuilder self() {
            return this;
        }
    }

    public static class ScatterRenderableSeriesBuilder extends RenderableSeriesBuilder<com.ixvevio.charting.visuals.renderableSeries.XyScatterRenderableSeries, ScatterRenderableSeriesBuilder> {
        public ScatterRenderableSeriesBuilder() {
            super(new com.ixvevio.charting.visuals.renderableSeries.XyScatterRenderableSeries());
        }

        @Override
        protected ScatterRenderableSeriesBuilder self() {
            return this;
        }
    }

    public static class MountainRenderableSeriesBuilder extends RenderableSeriesBuilder<FastMountainRenderableSeries, MountainRenderableSeriesBuilder> {
        public MountainRenderableSeriesBuilder() {
            super(new FastMountainRenderableSeries());
        }

        @Override
        protected MountainRenderableSeriesBuilder self() {
            return this;
        }

        public MountainRenderableSeriesBuilder withAreaFillColor(int color) {
            series.setAreaStyle(new SolidBrushStyle(color));
            return this;
        }

        /**
         * Vertical gradient from the top colour to the bottom colour.
         */
        public MountainRenderableSeriesBuilder withAreaFillLinearGradientColors(int startColor, int endColor) {
            series.setAreaStyle(new LinearGradientBrushStyle(0, 0, 0, 1, startColor, endColor));
            return this;
        }
    }

    public static class ColumnRenderableSeriesBuilder extends RenderableSeriesBuilder<FastColumnRenderableSeries, ColumnRenderableSeriesBuilder> {
        public ColumnRenderableSeriesBuilder() {
            super(new FastColumnRenderableSeries());
        }

        @Override
        protected ColumnRenderableSeriesBuilder self() {
            return this;
        }

        public ColumnRenderableSeriesBuilder withFillColor(int color) {
            series.setFillBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public ColumnRenderableSeriesBuilder withDataPointWidth(double width) {
            series.setDataPointWidth(width);
            return this;
        }
    }

    public abstract static class OhlcSeriesBuilderBase<TSeries extends OhlcRenderableSeriesBase, TBuilder extends OhlcSeriesBuilderBase<TSeries, TBuilder>>
            extends RenderableSeriesBuilder<TSeries, TBuilder> {
        protected OhlcSeriesBuilderBase(TSeries series) {
            super(series);
        }

        public TBuilder withStrokeUp(int color) {
            return withStrokeUp(color, 1f);
        }

        public TBuilder withStrokeUp(int color, float thickness) {
            series.setStrokeUpStyle(new SolidPenStyle(color, true, thickness, null));
            return self();
        }

        public TBuilder withStrokeDown(int color) {
            return withStrokeDown(color, 1f);
        }

        public TBuilder withStrokeDown(int color, float thickness) {
            series.setStrokeDownStyle(new SolidPenStyle(color, true, thickness, null));
            return self();
        }

        public TBuilder withDataPointWidth(double width) {
            series.setDataPointWidth(width);
            return self();
        }
    }

    public static class CandlestickRenderableSeriesBuilder extends OhlcSeriesBuilderBase<FastCandlestickRenderableSeries, CandlestickRenderableSeriesBuilder> {
        public CandlestickRenderableSeriesBuilder() {
            super(new FastCandlestickRenderableSeries());
        }

        @Override
        protected CandlestickRenderableSeriesBuilder self() {
            return this;
        }

        public CandlestickRenderableSeriesBuilder withFillUpColor(int color) {
            series.setFillUpBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public CandlestickRenderableSeriesBuilder withFillDownColor(int color) {
            series.setFillDownBrushStyle(new SolidBrushStyle(color));
            return this;
        }
    }

    public static class OhlcRenderableSeriesBuilder extends OhlcSeriesBuilderBase<FastOhlcRenderableSeries, OhlcRenderableSeriesBuilder> {
        public OhlcRenderableSeriesBuilder() {
            super(new FastOhlcRenderableSeries());
        }

        @Override
        protected OhlcRenderableSeriesBuilder self() {
            return this;
        }
    }
}
