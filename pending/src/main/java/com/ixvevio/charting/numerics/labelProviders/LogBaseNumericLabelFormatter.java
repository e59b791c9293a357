/*
 * Formats numeric values on a logarithmic axis as a mantissa, the letter "x", the base label and a
 * superscripted exponent. update reads the axis's base and its two text formatting patterns. It
 * splits each pattern at its exponent letter into a mantissa part and an exponent part, and loads
 * them into separate DecimalFormat pairs for tick labels and cursor labels. formatLabel and
 * formatCursorLabel share one static builder that differs only in the pair it gets, so update must
 * run before labels match the axis.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SuperscriptSpan;

import androidx.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;

import java.text.DecimalFormat;

/**
 * Implements {@link ILabelFormatter} interface, for {@link LogarithmicNumericAxis} to provide labels in base ^ exponent format.
 */
public class LogBaseNumericLabelFormatter implements ILabelFormatter<LogarithmicNumericAxis> {
    /**
     * Pattern "0" prints the base with no fraction digits, so a base of 2 shows as "2".
     */
    private final DecimalFormat baseFormat = new DecimalFormat("0");
    private final DecimalFormat exponentFormat = new DecimalFormat();
    private final DecimalFormat mantissaFormat = new DecimalFormat();

    private final DecimalFormat cursorExponentFormat = new DecimalFormat();
    private final DecimalFormat cursorMantissaFormat = new DecimalFormat();

    private double logBase;
    private String baseLabel;

    /**
     * Searched in this order, so a lowercase 'e' is found before an uppercase 'E' wherever each
     * sits in the pattern.
     */
    private static char[] exponentChars = new char[]{'e', 'E'};

    public LogBaseNumericLabelFormatter() {
    }

    @Override
    public CharSequence formatCursorLabel(final Comparable dataValue) {
        return buildLogLabel(dataValue, cursorMantissaFormat, cursorExponentFormat, logBase, baseLabel);
    }

    @Override
    public CharSequence formatLabel(final Comparable dataValue) {
        return buildLogLabel(dataValue, mantissaFormat, exponentFormat, logBase, baseLabel);
    }

    @Override
    public void update(final LogarithmicNumericAxis axis) {
        logBase = axis.getLogarithmicBase();
        // Natural-log axes show the letter "E" as base, since formatting Math.E with the "0"
        // pattern would print "3".
        baseLabel = Double.compare(logBase, Math.E) == 0 ? "E" : baseFormat.format(logBase);

        applyPatterns(axis.getTextFormatting(), mantissaFormat, exponentFormat);
        applyPatterns(axis.getCursorTextFormatting(), cursorMantissaFormat, cursorExponentFormat);
    }

    private static void applyPatterns(final String pattern, final DecimalFormat mantissaFormat, final DecimalFormat exponentFormat) {
        int indexOfE = indexOfExponentChar(pattern);
        // For a pattern such as "0.0E+0" the mantissa part is "0.0" and the exponent part "+0";
        // the exponent letter itself is dropped.
        String mantissaPattern = pattern.substring(0, indexOfE);
        String exponentPattern = pattern.substring(indexOfE + 1);

        mantissaFormat.applyPattern(mantissaPattern);

        // A leading "+" gets an explicit negative subpattern with "-" in its place, e.g. "+0;-0",
        // so positive exponents print "+2" and negative ones "-2" rather than "-+2".
        if (exponentPattern.startsWith("+")) {
            String positivePattern = exponentPattern;
            String negativePattern = exponentPattern.replace('+', '-');
            exponentFormat.applyPattern(positivePattern + ";" + negativePattern);
        } else {
            exponentFormat.applyPattern(exponentPattern);
        }
    }

    @NonNull
    private static CharSequence buildLogLabel(final Comparable dataValue, final DecimalFormat mantissaFormat, final DecimalFormat exponentFormat, final double logBase, final String baseLabel) {
        double value = ComparableUtil.toDouble(dataValue);
        // The absolute value gives negatives the same exponent as their magnitude; the mantissa
        // keeps the sign because it divides the signed value.
        double exp = Math.floor(DoubleUtil.log(Math.abs(value), logBase));
        // If the logarithm comes out just under a whole number, e.g. 2.9999 for 1000 in base 10,
        // the floor is one short; this raises the exponent to 3 so the mantissa prints 1 rather
        // than 10.
        if (Math.pow(logBase, exp + 1) <= Math.abs(value)) {
            exp++;
        }
        // The exponent is rounded down to a whole power, so the mantissa carries the rest, e.g.
        // 500 in base 10 gives "5x", "10" and "2".
        String mantissaText = mantissaFormat.format(value / Math.pow(logBase, exp)) + "x";
        String exponentText = exponentFormat.format(exp);

        final SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(mantissaText).append(baseLabel).append(exponentText);

        // The offsets count the characters appended before the exponent, so the superscript covers
        // exactly the exponent text; EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // out of the span.
        final int exponentIndexStart = mantissaText.length() + baseLabel.length();
        final int exponentIndexEnd = exponentIndexStart + exponentText.length();
        final int superScriptFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        spannableBuilder.setSpan(new SuperscriptSpan(), exponentIndexStart, exponentIndexEnd, superScriptFlag);

        return spannableBuilder;
    }

    /**
     * Returns the position of the first exponent letter found, or -1 when the pattern has neither.
     */
    private static int indexOfExponentChar(final String text) {
        for (int i = 0; i < exponentChars.length; i++) {
            int index = text.indexOf(exponentChars[i]);
            if (index != -1) {
                return index;
            }
        }

        return -1;
    }
}
