/*
 * Applies freshly loaded calendar history to CalendarDateActivity's tab fragments when run. It
 * hides loading, shows the chart content state, replaces actionTags with items, then updates the
 * tab fragments that exist: chart fragments get items, the min and max values and a label, and
 * data fragments get items as their table list.
 */
package com.evretra.bls.news.calendardate.view

import android.text.TextUtils
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment
import com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarDetailDataFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.common.bean.calendar.CalendarHistoryBean

class CalendarDateUpdateTask(
    private val activity: CalendarDateActivity,
    private val items: List<CalendarHistoryBean>,
    list: ArrayList<*>,
    private val minValue: Float,
    private val maxValue: Float,
    private val dateText: String
) : Runnable {
    override fun run() {
        val tabTags = CalendarDateActivity.TAB_TAGS
        activity.hideLoading()
        activity.chartStateLayout?.showState(StateLayout.CONTENT)
        
        // The label prefers dataBean.unit when it is non-empty, else activity.unit; a null unit
        // adds nothing, so dateText "Q1 " with unit "%" gives "Q1 %".
        val unit = if (!TextUtils.isEmpty(activity.dataBean.unit)) {
            activity.dataBean.unit
        } else {
            activity.unit
        }
        val descText = dateText + (unit ?: "")
        activity.actionTags.clear()
        activity.actionTags.addAll(items)
        
        // Only the first three TAB_TAGS are checked; a tag with no fragment yet is skipped, and a
        // data fragment without a recyclerView is left unchanged.
        for (i in 0..2) {
            val tab = tabTags[i]
            val fragmentByTag = activity.supportFragmentManager.findFragmentByTag(tab)
            if (fragmentByTag != null) {
                if (fragmentByTag is CalendarDetailChartFragment) {
                    fragmentByTag.updateData(items, minValue, maxValue, descText)
                } else if (fragmentByTag is CalendarDetailDataFragment) {
                    if (fragmentByTag.recyclerView != null) {
                        val tableAdapter = fragmentByTag.adapter
                        tableAdapter.dataList = items
                        tableAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
