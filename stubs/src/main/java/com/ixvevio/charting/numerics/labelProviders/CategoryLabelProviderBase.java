// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): label provider of a category axis: an axis value is an index into the first series' x values.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.data.numerics.math.MathManager;

import java.util.Date;

public abstract class CategoryLabelProviderBase<TAxis extends IAxisCore> extends LabelProviderBase<TAxis> implements ICategoryLabelProvider {
    private final ILabelFormatter<TAxis> labelFormatter;
    private ISmartList xValues;
    private IMath math = MathManager.getMath(Date.class);
    private double barTimeFrame = Double.NaN;

    protected CategoryLabelProviderBase(Class<TAxis> axisType, ILabelFormatter<TAxis> labelFormatter) {
        super(axisType);
        this.labelFormatter = labelFormatter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void update() {
        if (axis == null) return;
        xValues = axis instanceof CategoryDateAxis ? ((CategoryDateAxis) axis).getCategoryXValues() : null;
        if (xValues != null && !xValues.isEmpty()) {
            math = MathManager.getMath((Class) xValues.get(0).getClass());
        }
        barTimeFrame = updateBarTimeFrame(axis, xValues, math);
        labelFormatter.update(axis);
    }

    public abstract <T extends Comparable<T>> double updateBarTimeFrame(TAxis axis, ISmartList<T> items, IMath<T> math);

    @Override
    public double getBarTimeFrame() {
        return barTimeFrame;
    }

    @SuppressWarnings("unchecked")
    @Override
    public double transformIndexToData(int index) {
        if (xValues == null && axis instanceof CategoryDateAxis) {
            xValues = ((CategoryDateAxis) axis).getCategoryXValues();
        }
        return transformIndexToDataInternal(index, xValues, math);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int transformDataToIndex(Comparable dataValue) {
        return transformDataToIndexInternal(ComparableUtil.toDouble(dataValue), SearchMode.RoundDown, xValues, math);
    }

    /**
     * Binary search for data among the ascending values; between two values the search mode picks one.
     */
    public <T extends Comparable<T>> int transformDataToIndexInternal(double data, SearchMode searchMode, ISmartList<T> list, IMath<T> math) {
        if (list == null || list.isEmpty()) return -1;
        int lo = 0;
        int hi = list.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            double value = ComparableUtil.toDouble(list.get(mid));
            if (value < data) {
                lo = mid + 1;
            } else if (value > data) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // lo is the first value above data, hi the last below it.
        switch (searchMode) {
            case Exact:
                return -1;
            case RoundUp:
                return Math.min(lo, list.size() - 1);
            case Nearest:
                if (hi < 0) return 0;
                if (lo >= list.size()) return list.size() - 1;
                double below = data - ComparableUtil.toDouble(list.get(hi));
                double above = ComparableUtil.toDouble(list.get(lo)) - data;
                return below <= above ? hi : lo;
            case RoundDown:
            default:
                return Math.max(hi, 0);
        }
    }

    public <T extends Comparable<T>> double transformIndexToDataInternal(int index, ISmartList<T> list, IMath<T> math) {
        if (list == null || list.isEmpty()) return Double.NaN;
        int clamped = Math.max(0, Math.min(list.size() - 1, index));
        return ComparableUtil.toDouble(list.get(clamped));
    }

    /**
     * The value is a point index; its x value goes to the formatter.
     */
    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        int index = (int) Math.round(ComparableUtil.toDouble(dataValue));
        return labelFormatter.formatLabel(transformIndexToData(index));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        int index = (int) Math.round(ComparableUtil.toDouble(dataValue));
        return labelFormatter.formatCursorLabel(transformIndexToData(index));
    }
}
