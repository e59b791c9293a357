/*
 * Formats axis and cursor labels as the value divided by 100, with `decimals` fraction digits, an
 * English locale and space padding. For example, 12345.0 gives "  123.45000   ".
 */
package app.chart;

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;

import java.util.Locale;

public final class ScaledLabelProvider extends NumericLabelProvider {

    public final int scale = 100;
    public int decimals = 5;

    public ScaledLabelProvider() {
    }

    @Override
    public final String formatLabel(Comparable value) {
        if (value == null) {
            value = 0.0;
        }
        // Null and NaN are printed as zero. A value that is not a Double fails this cast with
        // ClassCastException.
        double d = (double) value;
        if (Double.isNaN(d)) {
            d = 0;
        }

        return String.format(Locale.ENGLISH, "  %." + decimals + "f   ", d / scale);
    }

    @Override
    public final CharSequence formatCursorLabel(Comparable dataValue) {
        return formatLabel(dataValue);
    }

}
