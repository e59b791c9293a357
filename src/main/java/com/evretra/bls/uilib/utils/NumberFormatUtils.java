/*
 * Turns numbers into display strings. formatValue divides a number by a divisor from
 * UnitFormatter, prints it with a fixed count of decimals and appends the matching unit.
 * roundToPlainString and formatStrict round half up with BigDecimal and print without exponent
 * notation.
 */
package com.evretra.bls.uilib.utils;

import android.annotation.SuppressLint;

import format.UnitFormatter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Locale;

public final class NumberFormatUtils {

    public static String formatValue(final Integer exponent, final Double number) {
        if (number == null) return "- -";

        final double szExpValue = convertValue(number);
        final String sExp = integerFormatExpression(exponent);
        final StringBuilder sb = new StringBuilder();
        // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale is.
        final String fv =
                sb.append(String.format(Locale.ENGLISH, sExp, number / szExpValue))
                        .append(UnitFormatter.getInstance().getUnit(number, szExpValue))
                        .toString();
        return fv;
    }

    /** Two decimals with the unit suffix, e.g. 12345.678 as "12.35K". */
    public static String formatValue(final float number) {
        return formatValue(2, (double) number);
    }

    /** The number with exactly exponent decimals, rounded half up: (2, 1.5) gives "1.50". */
    public static String formatStrict(final int exponent, final double number) {
        return BigDecimal.valueOf(number).setScale(exponent, RoundingMode.HALF_UP).toPlainString();
    }

    public static double convertValue(final double number) {
        return UnitFormatter.getInstance().getDivisor(number);
    }

    /** The unit letter of a divisor: 1000 gives "K", 1 gives "". */
    public static String unitSuffix(final double divisor) {
        return UnitFormatter.getInstance().getUnitName(divisor);
    }

    /** The number in UnitFormatter's text form (as formatValueText). */
    public static String format(final double number) {
        return formatValueText(number);
    }

    public static String formatValueText(final double number) {
        return UnitFormatter.getInstance().format(number);
    }

    private static String integerFormatExpression(final Integer digits) {
        // Builds a printf pattern; for example, digits 3 gives "%.3f".
        return "%." + digits + "f";
    }

    /**
     * 数字格式化为符合一定规则的字符串, 四舍五入
     *
     * @param number     传入数字
     * @param exponent   保留小数位
     */
    @SuppressLint("DefaultLocale")
    public static String roundToPlainString(final double number, final int exponent) {
        try {
            // 先四舍五入
            BigDecimal decimal =
                    BigDecimal.valueOf(number).setScale(exponent, RoundingMode.HALF_UP);

            // Zero is handled on its own so that the result is plain "0"; for example, 0.001 at
            // exponent 2 gives "0". Other values lose trailing zeros, so 1.2 at exponent 3 becomes
            // 1.200 and then "1.2".
            if (decimal.signum() == 0) {
                decimal = new BigDecimal(BigInteger.ZERO, 0);
            } else {
                // For example, 100.0 strips to 1E+2, which toPlainString still prints as "100".
                decimal = decimal.stripTrailingZeros();
            }

            // 不需要科学技术法
            return decimal.toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
