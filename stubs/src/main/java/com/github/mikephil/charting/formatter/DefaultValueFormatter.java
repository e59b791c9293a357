// Stand-in for MPAndroidChart (com.github.mikephil.charting): formats with a fixed number of decimals and thousands separators.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class DefaultValueFormatter extends ValueFormatter {
    private DecimalFormat format;
    private int decimalDigits;

    public DefaultValueFormatter(int digits) {
        setup(digits);
    }

    public void setup(int digits) {
        decimalDigits = digits;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            if (i == 0) b.append('.');
            b.append('0');
        }
        format = new DecimalFormat("###,###,###,##0" + b);
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
