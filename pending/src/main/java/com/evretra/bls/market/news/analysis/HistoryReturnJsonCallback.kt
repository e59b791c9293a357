/*
 * Parses a JSON string into a HistoryReturnBean and passes it to the helper's callback. It does
 * nothing once the helper is disposed, or when the input is null or blank.
 */
package com.evretra.bls.market.news.analysis

import com.evretra.bls.uilib.entity.market.HistoryReturnBean
import jsonutil.JsonHelper
import ct4.common.utils.LogUtils

class HistoryReturnJsonCallback(private val helper: CalendarChartHelper) : (String?) -> Unit {
  
  override fun invoke(p1: String?) {
    if (helper.disposed) {
      return
    }
    if (!p1.isNullOrBlank()) {
      try {
        val data : HistoryReturnBean? =
          JsonHelper.Gson2.fromJson(p1, HistoryReturnBean::class.java)
        helper.callback?.invoke(data!!)
        return
      } catch (e: Exception) {
        LogUtils.logError(e)
      }
    }
  }
}
