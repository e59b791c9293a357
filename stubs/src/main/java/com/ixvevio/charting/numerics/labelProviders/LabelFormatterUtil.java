// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): builds date formats for label formatters.
package com.ixvevio.charting.numerics.labelProviders;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class LabelFormatterUtil {
    private LabelFormatterUtil() {
    }

    public static SimpleDateFormat createDateFormat(String pattern, Locale locale, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
        return format;
    }

    public static SimpleDateFormat[] createDateFormats(String[] patterns, Locale locale, TimeZone timeZone) {
        SimpleDateFormat[] formats = new SimpleDateFormat[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            formats[i] = createDateFormat(patterns[i], locale, timeZone);
        }
        return formats;
    }
}
