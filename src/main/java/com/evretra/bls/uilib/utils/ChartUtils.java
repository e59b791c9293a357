package com.evretra.bls.uilib.utils;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Common look of the calendar bar and line charts: no description, legend, zoom or right axis.
 */
public final class ChartUtils {
    private ChartUtils() {
    }

    /** dp to pixels with the screen density. */
    public static float dpToPx(float dp) {
        return dp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public static void initChart(BarLineChartBase<?> chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
    }
}
