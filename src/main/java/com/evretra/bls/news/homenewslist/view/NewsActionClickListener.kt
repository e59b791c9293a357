/*
 * One click listener for several views, where the action code picks the handler and target is cast
 * to the type that handler needs. Position either indexes into the target's items or is passed on
 * to the target. Action 1 opens a calendar search result, 0 opens a variety picker for a calendar
 * row, 2 selects a date in a dialog, and 3 routes a column title. Actions 4 and 5 forward the
 * position to a callback, and any other code toggles a calendar filter flag. A target of the wrong
 * type for its action throws ClassCastException on click.
 */
package com.evretra.bls.news.homenewslist.view

import android.os.Bundle
import android.view.View
import com.evretra.bls.news.column.columnmain.view.ColumnMainAdapter
import com.evretra.bls.news.mergeCalendarList.dialog.DataSelectAdapter
import com.evretra.bls.news.widget.calendarfilter.CalendarFilterTypeAdapter
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.luck.picture.transferee.transfer.TransferChangeListener
import json.JsonHelper
import ct4.common.entity.news.CalendarBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.SimpleRouter
import ct4.module.news.common.bean.calendar.SearchCalendarBean
import ct4.module.news.search.adapter.SearchCalendarRvAdapter
import v4.SingleArgCallback

class NewsActionClickListener(val position: Int, val action: Int, val target: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            1 -> {//搜索日历
                (target as SearchCalendarRvAdapter).let { mAdapter ->
                    val model = mAdapter.items[position] as SearchCalendarBean

                    // Type 2 results open the event detail page with only the id. Every other type
                    // is rebuilt as a CalendarBean with type 1 and sent as JSON to the calendar
                    // data page.
                    if (model.type == 2) {
                        RouteBuilder("CALENDAR_EVENT_DETAIL_ACTIVITY").apply { putExtra(model.calendarId, "action_data") }.navigate()
                    } else {
                        CalendarBean(
                                calendarId = model.calendarId,
                                dataTitle = model.title,
                                country = model.country,
                                countryImg = model.countryImg,
                                importantCount = model.important,
                                starCount = model.star,
                                unscrambleId = model.unscrambleId,
                                type = 1,
                                website = model.website
                        ).let {
                            RouteBuilder("CALENDAR_DATE_ACTIVITY").apply { putExtra(JsonHelper.toJson(it), "action_data") }.navigate()
                        }
                    }
                }
            }
            0 -> {//交易日历实况选择
                val holder = target as HomeNewsListAdapter.CalendarViewHolder
                // The click does nothing when the row has no calendar model or its impact is 0.
                // Otherwise the symbol names, position and id are packed for the platform dialog.
                if (holder.calendarView.calendarModel != null && holder.calendarView.calendarModel.impact != 0) {
                    val bean = CalendarVarietiesBean()
                    bean.symbolList = holder.calendarView.calendarModel.allUpDownsSymbolNames
                    bean.position = position
                    bean.calendarId = holder.calendarView.calendarModel.calendarId
                    val p = holder.adapter.presenter
                    // The platform list is fetched from the presenter's model by calendarId and
                    // shown through the presenter's view.
                    p.view4.showPlatSelectDialog(p.model.p2mGetPlat(bean.calendarId), bean)
                }
            }
            2 -> {
                val adapter = target as DataSelectAdapter
                // Without an attached date dialog the click is ignored and the selection stays
                // unchanged. Otherwise the selection is stored and the list redrawn before the
                // dialog's listener is told and the dialog dismissed.
                if (adapter.dateDialog != null) {
                    adapter.selectedTime = adapter.items[position]
                    adapter.notifyDataSetChanged()
                    val dialog = adapter.dateDialog!!
                    dialog.listener?.onDateSelected(adapter.selectedTime)
                    dialog.dialog!!.dismiss()
                }
            }
            3 -> {//点击专栏类型
                (target as ColumnMainAdapter.TitleViewHolder).adapter.let { adapter ->
                    if (adapter.items[position].titleType == 2) {
                        val extras = Bundle()
                        SimpleRouter.RouterNavigator.instance.navigate(extras, "NEWS_COLUMNIST_ACTIVITY")
                    } else {
                        if (adapter.items[position].titleType == 1) PageJumpUtil.openNewsColumnList()
                    }
                }
            }
            4 ->
                (target as TransferChangeListener).onPageSelected(position)
            5 -> {
                (target as SingleArgCallback).callback.invoke(position)
            }
            else -> {
                (target as CalendarFilterTypeAdapter).let { adapter ->
                    when(position){
                      0->{
                          adapter.firstChecked = !adapter.firstChecked
                      }
                        1->{
                            adapter.secondChecked = !adapter.secondChecked
                        }
                        2->{
                            adapter.thirdChecked = !adapter.thirdChecked
                        }
                    }
                    adapter.run {
                        hidden = true
                        notifyItemChanged(position)
                    }


                }
            }

        }
    }
}
