/*
 * On every update, sets the axis grid and tick lines (major and minor) to one pen: the grey_1
 * colour, 0.5 dp wide converted to pixels. Then fills tickValues with six evenly spaced values
 * from the visible minimum to the maximum.
 */
package app.chart;

import com.evretra.bls.news.R;
import com.evretra.commonlib.utils.ScreenUtil;
import com.ixvevio.charting.numerics.tickProviders.TickProvider;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.galvenia.common.utils.ResourceUtils;

public final class GridTickProvider extends TickProvider {

    public final int tickCount = 6;

    @Override
    public final void updateTicks(DoubleValues tickCoordinates, DoubleValues tickValues) {

        final SolidPenStyle lineStyle = new SolidPenStyle(ResourceUtils.getColor(R.color.grey_1), false, ScreenUtil.dp2px(0.5f), null);

        axis.setMajorGridLineStyle(lineStyle);
        axis.setMajorTickLineStyle(lineStyle);
        axis.setMinorGridLineStyle(lineStyle);
        axis.setMinorTickLineStyle(lineStyle);

        if (tickCount > 1) {
            final IRange range = axis.getVisibleRange();

            double min = range.getMinAsDouble();
            final double max = range.getMaxAsDouble();

            // For a visible range of 0 to 10, the step is 10 / 5 = 2, giving 0, 2, 4, 6, 8 and 10.
            final double step = (max - min) / (tickCount - 1);

            while (min <= max) {
                tickValues.add(min);
                min = min + step;

                // If min equals max, the step is 0 and the loop can only end here, after 101 equal
                // values.
                if (tickValues.size() > 100)
                    break;
            }

            // Floating-point error can push the last step just above max; in that case max is
            // appended to complete the six values.
            if (tickValues.size() < tickCount) {
                tickValues.add(max);
            }
        }
    }
}
