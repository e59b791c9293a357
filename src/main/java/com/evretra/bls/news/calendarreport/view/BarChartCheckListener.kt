/*
 * Handles a checkbox toggle by mode. Mode 0 asks the CalendarReportChartFragment to refresh chart
 * visibility. Other modes show or hide the panel's actual series, switch its highlighting to
 * match, and redraw the chart when the state changed or no series exists.
 */
package com.evretra.bls.news.calendarreport.view

import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import ct4.module.news.calendar.detail.chart.BarChartFragment

class BarChartCheckListener(
    private val target: Fragment,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val fragment = target as CalendarReportChartFragment
                fragment.refreshChartVisibility()
            }
            else -> {
                val fragment = target as BarChartFragment
                val barChartPanel = fragment.barChartPanel
                val rb = barChartPanel.actualSeries
                if (rb == null || rb.isVisible != isChecked) {
                    rb?.isVisible = isChecked
                    rb?.isHighlightEnabled = isChecked
                    barChartPanel.chart.invalidate()
                }
            }
        }
    }
}
