/*
 * Turns numeric strings and doubles into display text for market values. The string entry points
 * screen out placeholder inputs with isPlaceholder, parse the rest with parseNumber and hand the
 * number to a ValueFormatter picked by the current language type. That formatter lives in shared
 * static fields and getFormatter rebuilds it lazily whenever the language type changes. Change
 * strings are then reordered for right-to-left layouts, and the plain decimal helpers round
 * half-up through BigDecimal.
 */
package app.format2;

import android.text.TextUtils;


import app.chart.ChartHelper;

import app.support2.AppHelper;
import app.support2.NumberFormatter;

import app.util2.AppUtils;

import ct4.common.language.LanguageHelper;
import ct4.lib.ui.dialog.AmountFormatter;

import com.evretra.bls.uilib.R;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.utils.ResourceUtils;

import java.math.BigDecimal;
import java.math.BigInteger;


public final class FormatUtils {

    /**
     * Cached formatter, null until the first getFormatter call or after a language change; it is
     * public and shared by every caller.
     */
    public static ValueFormatter formatter;
    /**
     * Language type the cached formatter was built for, compared against the live value on each
     * getFormatter call.
     */
    public static int cachedLanguage = LanguageHelper.getLanguageType();

    /**
     * Empty strings, dashes, the localized default-value text and the literal "null" all count as
     * no value.
     */
    public static boolean isPlaceholder(String value) {
        return TextUtils.isEmpty(value)
                || TextUtils.equals("---", value)
                || TextUtils.equals(ResourceUtils.getString(R.string.market_value_default), value)
                || TextUtils.equals("-", value)
                || TextUtils.equals("null", value);
    }

    public static BigDecimal toScaledDecimal(double value, int precision) {
        // Going through String.valueOf keeps the double's short decimal form, and mode 4 is
        // half-up, so 1.005 at precision 2 gives 1.01.
        return new BigDecimal(String.valueOf(value)).setScale(precision, 4);
    }

    public static String formatShortCount(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "";
        }

        // Inputs with seven or more digits are capped at one million
        int sizeValue = Integer.parseInt(raw.length() >= 7 ? "1000000" : raw);

        return getFormatter().formatLong(sizeValue);
    }

    /**
     * Returns the formatter for the current language, rebuilding it when the language has changed.
     */
    public static ValueFormatter getFormatter() {
        // The live language is checked on every call, so a language switch takes effect on the
        // next format with no explicit reset.
        if (cachedLanguage != LanguageHelper.getLanguageType()) {
            cachedLanguage = LanguageHelper.getLanguageType();
            formatter = null;
        }

        if (formatter == null) {
            // Language types not listed below fall through to NumberFormatter.
            switch (LanguageHelper.getLanguageType()) {
                case 6:
                    formatter = new AmountFormatter();
                    break;
                case 2:
                case 1:
                    formatter = new ChineseUnitFormatter();
                    break;
                case 9:
                    formatter = new AppUtils(16);
                    break;
                case 4:
                    formatter = new ChartHelper(11);
                    break;
                case 16:
                    formatter = new AppHelper(15);
                    break;
                default:
                    formatter = new NumberFormatter(14);
                    break;
            }
        }

        return formatter;
    }

    public static String formatChange(String closingStr, String latestStr, String suffix) {
        if (isPlaceholder(latestStr)) {
            return ResourceUtils.getString(R.string.market_value_default);
        }

        ValueFormatter currentFormatter = getFormatter();
        double latest = parseNumber(latestStr);
        String rendered;

        // With no closing value, latest is passed as both bounds of the range.
        if (BlankCheckUtils.isBlank(closingStr)) {
            if (latest == 0.0) {
                return "0" + suffix;
            }
            rendered = currentFormatter.formatRange(latest, latest);
        } else {
            double closing = parseNumber(closingStr);
            // When both values are zero, the method returns early and skips the formatter and the
            // right-to-left handling.
            if (closing == 0.0 && latest == 0.0) {
                return "0" + suffix;
            }
            rendered = currentFormatter.formatRange(closing, latest);
        }

        if (isPlaceholder(latestStr)) {
            return rendered;
        }

        // toRtlPercent only reorders text ending in "%", so in right-to-left layouts "+1.5%"
        // becomes "%1.5+".
        return toRtlPercent(rendered + suffix);
    }

    public static String formatValue(String input) {
        ValueFormatter currentFormatter = getFormatter();
        if (isPlaceholder(input)) {
            return ResourceUtils.getString(R.string.market_value_default);
        }
        return currentFormatter.formatPrice(parseNumber(input));
    }

    public static String formatPlain(double value, int precision) {
        BigDecimal decimalValue = new BigDecimal(String.valueOf(value)).setScale(precision, 4);
        // Zero is replaced by a scale-0 zero so the output is "0", not "0.00". toPlainString
        // avoids exponent form, so 1200.0 at precision 0 prints "1200", not "1.2E+3".
        BigDecimal normalized = decimalValue.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimalValue.stripTrailingZeros();
        return normalized.toPlainString();
    }

    public static String formatDecimal(double value, int precision, boolean trimZeros) {
        BigDecimal decimalValue = new BigDecimal(String.valueOf(value)).setScale(precision, 4);
        if (trimZeros) {
            BigDecimal normalized = decimalValue.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimalValue.stripTrailingZeros();
            return normalized.toPlainString();
        }
        // Trailing zeros are kept, so 2.5 at precision 3 gives "2.500".
        return decimalValue.toPlainString();
    }

    public static double parseNumber(String value) {
        double parsed = 0.0;
        try {
            if (!BlankCheckUtils.isBlank(value)) {
                // Removing "%" lets "12.5%" parse as 12.5; blank or unparseable input yields 0.0,
                // which looks the same as a real zero.
                parsed = Double.parseDouble(value.replace("%", ""));
            }
            return parsed;
        } catch (NumberFormatException ignored) {
            return 0.0;
        }
    }

    /**
     * In right-to-left layouts a leading sign moves to the end, so "-3.2" becomes "3.2-".
     */
    public static String toRtlSign(String value) {
        if (!ScreenUtil.isRtl()) {
            return value;
        }
        if (value.startsWith("+")) {
            return value.substring(1) + "+";
        }
        if (value.startsWith("-")) {
            return value.substring(1) + "-";
        }
        return value;
    }

    public static String toRtlPercent(String value) {
        if (ScreenUtil.isRtl() && value.endsWith("%")) {
            // The "%" is stripped, the sign is moved, and the "%" is put back in front, so "-2.1%"
            // becomes "%2.1-".
            return "%" + toRtlSign(value.substring(0, value.length() - 1));
        }
        return value;
    }
}
