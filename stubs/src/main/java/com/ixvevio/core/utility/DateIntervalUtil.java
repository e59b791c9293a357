// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): time spans in milliseconds.
package com.ixvevio.core.utility;

public final class DateIntervalUtil {
    private static final double SECOND = 1000d;
    private static final double MINUTE = 60 * SECOND;
    private static final double HOUR = 60 * MINUTE;
    private static final double DAY = 24 * HOUR;

    private DateIntervalUtil() {
    }

    public static double fromSeconds(double seconds) {
        return seconds * SECOND;
    }

    public static double fromMinutes(double minutes) {
        return minutes * MINUTE;
    }

    public static double fromHours(double hours) {
        return hours * HOUR;
    }

    public static double fromDays(double days) {
        return days * DAY;
    }

    public static double fromWeeks(double weeks) {
        return weeks * 7 * DAY;
    }

    public static double fromMonths(double months) {
        return months * 30.4375 * DAY;
    }

    public static double fromYears(double years) {
        return years * 365.25 * DAY;
    }
}
