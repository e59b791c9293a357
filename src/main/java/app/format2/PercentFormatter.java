/*
 * Legacy percentage and fixed-precision number helpers that hand their rounding to FormatUtils.
 */
package app.format2;

import java.math.BigDecimal;

public final class PercentFormatter {
    /**
     * @deprecated 废弃，see BLFormat
     */
    @Deprecated(since = "废弃，see BLFormat")
    public static String formatPercent(double value) {
        Integer precision = 2;
        int scaled = precision + 2;
        // The value is rounded to four places before scaling, so 0.123456 becomes 0.1235, then
        // 12.35, giving "12.35%".
        BigDecimal percentValue = FormatUtils.toScaledDecimal(value, scaled)
                .multiply(new BigDecimal(100))
                .setScale(precision, 4);
        return percentValue + "%";
    }

    public static String formatNumber(Integer precision, double value) {
        if (precision == null) {
            // Without a precision, the double's default text is returned, so 1.0 gives "1.0".
            return String.valueOf(value);
        }
        return FormatUtils.formatDecimal(value, precision, false);
    }
}
