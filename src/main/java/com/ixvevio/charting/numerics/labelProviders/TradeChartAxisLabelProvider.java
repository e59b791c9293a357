/*
 * Maps between bar indices and dates on a category date axis, extending the mapping past the last
 * data point with a bar time frame; TradeChartAxisLabelFormatter is the default formatter.
 * updateBarTimeFrame converts the axis's frame with DateIntervalUtil.fromSeconds, or estimates it
 * from the data when the axis frame is negative. transformDataToIndexInternal and
 * transformIndexToDataInternal use getBarTimeFrame to extrapolate beyond the list.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Date;

public class TradeChartAxisLabelProvider extends CategoryLabelProviderBase<CategoryDateAxis> {

    public TradeChartAxisLabelProvider() {
        this(new TradeChartAxisLabelFormatter());
    }

    public TradeChartAxisLabelProvider(final ILabelFormatter<CategoryDateAxis> labelFormatter) {
        super(CategoryDateAxis.class, labelFormatter);
    }

    @Override
    public <T extends Comparable<T>> double updateBarTimeFrame(final CategoryDateAxis axis, final ISmartList<T> items,
                                                               final IMath<T> math) {
        double frame = axis.getBarTimeFrame();

        double barTimeFrameMs = DateIntervalUtil.fromSeconds(frame);

        // A negative axis frame asks for an estimate: the average spacing over count - 1 gaps.
        // E.g. 11 items whose first and last are 600000 apart give 60000. Only three or more items
        // produce an estimate.
        if (frame < 0) {
            if (items != null) {
                int count = items.size();
                if (count > 2) {
                    barTimeFrameMs = (ComparableUtil.toDouble(items.get(count - 1)) - ComparableUtil.toDouble(items.get(0))) / (count - 1);
                }
            }

            // With too few items, or a non-positive result, this falls back to 60 seconds.
            if (barTimeFrameMs > 0) {
                return barTimeFrameMs;
            } else {
                return DateIntervalUtil.fromSeconds(60);
            }
        } else {
            return barTimeFrameMs;
        }
    }

    @Override
    public <T extends Comparable<T>> int transformDataToIndexInternal(final double data, final SearchMode searchMode, final ISmartList<T> list, final IMath<T> math) {
        int lastIndex = super.transformDataToIndexInternal(data, searchMode, list, math);

        if (!ListUtil.isNullOrEmpty(list)) {
            int count = list.size();

            T lastXValue = list.get(count - 1);

            Date lastDate = ComparableUtil.toDate(lastXValue);
            Date date = new Date((long) data);

            // Only dates after the last item are extrapolated, and earlier ones keep the inherited
            // index. E.g. count 100 and a date 3.5 frames after the last item give (int)(100 + 3.5
            // - 1) = 102.
            if (date.getTime() > lastDate.getTime()) {
                long diff = date.getTime() - lastDate.getTime();
                double extraPoints = (double) diff / getBarTimeFrame();
                lastIndex = (int) (count + extraPoints - 1);
            }
        }

        return lastIndex;
    }

    @Override
    public <T extends Comparable<T>> double transformIndexToDataInternal(final int index, final ISmartList<T> list, final IMath<T> math) {
        if (!ListUtil.isNullOrEmpty(list)) {
            int count = list.size();
            // Indices outside the list, on either side, are placed linearly from the last item:
            // index count + 1 lands two frames after it, and a negative index lands before it.
            if (index >= 0 && index < count) {
                return super.transformIndexToDataInternal(index, list, math);
            } else {
                double lastValue = super.transformIndexToDataInternal(count - 1, list, math);
                Date lastDate = ComparableUtil.toDate(lastValue);

                return lastDate.getTime() + (index - count + 1) * getBarTimeFrame();
            }
        } else {
            // An empty list yields a fixed constant instead of a date derived from data.
            return 3.15555177599999E14;
        }
    }
}
