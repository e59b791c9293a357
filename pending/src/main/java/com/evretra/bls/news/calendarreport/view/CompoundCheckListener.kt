/*
 * Reacts to a checkbox toggle in one of two ways, picked by the mode given at construction. Mode 0
 * treats the target as a CalendarReportChartFragment and refreshes its charts. Any other mode
 * treats it as a country adapter ViewHolder: it checks or unchecks the head's whole group, copies
 * that state onto countries with the same id in every group, then clears the filter and refreshes
 * the data source. A target of the wrong type for the mode fails at the cast.
 */
package com.evretra.bls.news.calendarreport.view

import android.widget.CompoundButton
import com.evretra.bls.news.calendarcountry.view.CalendarCountryAdapter

class CompoundCheckListener(
    private val target: Any,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val fragment = target as CalendarReportChartFragment
                fragment.refreshCharts()
            }
            else -> {
                // Applies the head checkbox to its group and to matching countries in every group
                val holder = target as CalendarCountryAdapter.ViewHolder
                val headBean = holder.headBean
                // Does nothing when the head already holds this state, which skips the nested
                // passes over all groups.
                if (headBean.isChecked != isChecked) {
                    val adapter = holder.adapter
                    val dataSource = adapter.dataSource
                    headBean.isChecked = isChecked
                    val typeBean = headBean.typeBean
                    typeBean.isSelectAll = isChecked
                    for (i in 0 until typeBean.list.size) {
                        val countryBean = typeBean.list[i]
                        countryBean.isChecked = isChecked
                    }
                    // The sum is the group's checked count, so checking a group of 5 countries
                    // gives 5 and unchecking gives 0.
                    headBean.sum = if (isChecked) typeBean.list.size else 0
                    for (i in 0 until typeBean.list.size) {
                        val name = typeBean.list[i].countryId
                        for (index in 0 until dataSource.typeBeans.size) {
                            val tBean = dataSource.typeBeans[index]
                            val list = tBean.list
                            for (ii in 0 until list.size) {
                                if (name == list[ii].countryId) {
                                    list[ii].isChecked = isChecked
                                }
                            }
                        }
                    }
                    dataSource.filter = null
                    dataSource.refresh()
                }
            }
        }
    }
}
