// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): fluent set-up of axes.
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public abstract class AxisBuilder<TAxis extends AxisBase, TBuilder extends AxisBuilder<TAxis, TBuilder>> {
    protected final TAxis axis;

    protected AxisBuilder(TAxis axis) {
        this.axis = axis;
    }

    protected abstract TBuilder self();

    public TBuilder withVisibleRange(IRange range) {
        axis.setVisibleRange(range);
        return self();
    }

    public TBuilder withVisibleRange(double min, double max) {
        axis.setVisibleRange(new DoubleRange(min, max));
        return self();
    }

    public TBuilder withGrowBy(IRange growBy) {
        axis.setGrowBy(growBy);
        return self();
    }

    public TBuilder withGrowBy(double min, double max) {
        axis.setGrowBy(new DoubleRange(min, max));
        return self();
    }

    public TBuilder withAutoRangeMode(AutoRange autoRange) {
        axis.setAutoRange(autoRange);
        return self();
    }

    public TBuilder withAxisAlignment(AxisAlignment alignment) {
        axis.setAxisAlignment(alignment);
        return self();
    }

    public TBuilder withLabelProvider(ILabelProvider labelProvider) {
        axis.setLabelProvider(labelProvider);
        return self();
    }

    public TBuilder withTickProvider(ITickProvider tickProvider) {
        axis.setTickProvider(tickProvider);
        return self();
    }

    public TBuilder withMaxAutoTicks(int maxAutoTicks) {
        axis.setMaxAutoTicks(maxAutoTicks);
        return self();
    }

    public TBuilder withMinorsPerMajor(int minorsPerMajor) {
        axis.setMinorsPerMajor(minorsPerMajor);
        return self();
    }

    public TBuilder withDrawMajorBands(boolean draw) {
        axis.setDrawMajorBands(draw);
        return self();
    }

    public TBuilder withDrawMajorTicks(boolean draw) {
        axis.setDrawMajorTicks(draw);
        return self();
    }

    public TBuilder withDrawMinorTicks(boolean draw) {
        axis.setDrawMinorTicks(draw);
        return self();
    }

    public TBuilder withDrawMajorGridLines(boolean draw) {
        axis.setDrawMajorGridLines(draw);
        return self();
    }

    public TBuilder withDrawMinorGridLines(boolean draw) {
        axis.setDrawMinorGridLines(draw);
        return self();
    }

    public TBuilder withDrawLabels(boolean draw) {
        axis.setDrawLabels(draw);
        return self();
    }

    public TBuilder withIsLabelCullingEnabled(boolean enabled) {
        axis.setIsLabelCullingEnabled(enabled);
        return self();
    }

    public TBuilder withTickLabelStyle(FontStyle style) {
        axis.setTickLabelStyle(style);
        return self();
    }

    public TBuilder withMajorGridLineStyle(PenStyle style) {
        axis.setMajorGridLineStyle(style);
        return self();
    }

    public TBuilder withMinorGridLineStyle(PenStyle style) {
        axis.setMinorGridLineStyle(style);
        return self();
    }

    public TBuilder withAxisId(String axisId) {
        axis.setAxisId(axisId);
        return self();
    }

    public TBuilder withTextFormatting(String formatting) {
        axis.setTextFormatting(formatting);
        return self();
    }

    public TBuilder withCursorTextFormatting(String formatting) {
        axis.setCursorTextFormatting(formatting);
        return self();
    }

    public TAxis build() {
        return axis;
    }

    public static class NumericAxisBuilder extends AxisBuilder<NumericAxis, NumericAxisBuilder> {
        public NumericAxisBuilder(Context context) {
            super(new NumericAxis(context));
        }

        @Override
        protected NumericAxisBuilder self() {
            return this;
        }
    }

    public static class CategoryDateAxisBuilder extends AxisBuilder<CategoryDateAxis, CategoryDateAxisBuilder> {
        public CategoryDateAxisBuilder(Context context) {
            super(new CategoryDateAxis(context));
        }

        @Override
        protected CategoryDateAxisBuilder self() {
            return this;
        }

        public CategoryDateAxisBuilder withBarTimeFrame(double seconds) {
            axis.setBarTimeFrame(seconds);
            return this;
        }
    }
}
