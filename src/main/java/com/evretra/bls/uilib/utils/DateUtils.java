package com.evretra.bls.uilib.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the bls modules. "Now" is the server time kept by TimeSyncManager once it has
 * synced, else the device clock.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** Current time in ms, corrected by the server offset when one is known. */
    public static long getCurrentTime() {
        TimeSyncManager sync = TimeSyncManager.getInstance();
        if (sync.timeOffset != 0) {
            return SystemClock.elapsedRealtime() + sync.timeOffset;
        }
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return getCurrentTime();
    }

    public static long now() {
        return getCurrentTime();
    }

    public static long getCurrentTimestamp() {
        return getCurrentTime();
    }

    public static long getCurrentDate() {
        return getCurrentTime();
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String formatDate(long time, String pattern) {
        return getDateFormat(pattern).format(new Date(time));
    }

    public static String formatDate(Date date, String pattern) {
        return getDateFormat(pattern).format(date);
    }

    public static String format(long time, String pattern) {
        return formatDate(time, pattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatTimestamp(long time, String pattern) {
        return formatDate(time, pattern);
    }

    /** True when first lies before second. */
    public static boolean isBefore(long first, long second) {
        return first < second;
    }

    /** Whether both dates fall on the same day; false when either is missing. */
    public static boolean isSameDay(java.util.Calendar a, java.util.Calendar b) {
        return calendarutil.CalendarUtilKt.isSameDay(a, b);
    }

    /** True when the end of a range lies before its start. */
    public static boolean isLimitExceeded(long end, long start) {
        return end < start;
    }
}
