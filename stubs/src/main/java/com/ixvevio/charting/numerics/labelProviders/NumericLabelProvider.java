// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): formats numbers with as many decimals as the major tick step needs, or the axis text formatting.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.utility.ComparableUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumericLabelProvider extends LabelProviderBase<IAxisCore> {
    private final DecimalFormat labelFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    private final DecimalFormat cursorFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    public NumericLabelProvider() {
        super(IAxisCore.class);
    }

    @Override
    public void update() {
        if (axis == null) return;
        String text = axis.getTextFormatting();
        if (text != null && !text.isEmpty()) {
            labelFormat.applyPattern(text);
        } else {
            labelFormat.applyPattern(patternFor(axis.getMajorDelta()));
        }
        String cursor = axis.getCursorTextFormatting();
        if (cursor != null && !cursor.isEmpty()) {
            cursorFormat.applyPattern(cursor);
        } else {
            cursorFormat.applyPattern(patternFor(axis.getMinorDelta()));
        }
    }

    /**
     * A step of 0.05 needs two decimals, a step of 20 none.
     */
    private static String patternFor(Comparable delta) {
        double step = delta == null ? Double.NaN : Math.abs(ComparableUtil.toDouble(delta));
        int decimals = 2;
        if (step > 0 && !Double.isInfinite(step)) {
            decimals = Math.max(0, Math.min(10, (int) Math.ceil(-Math.log10(step) - 1e-9)));
        }
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('0');
        }
        return pattern.toString();
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        return labelFormat.format(ComparableUtil.toDouble(dataValue));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        return cursorFormat.format(ComparableUtil.toDouble(dataValue));
    }
}
