/*
 * Runs one action chosen by kind, casting target and argument to the types that action expects.
 * Kind 1 reports the current network type to a listener; kinds 4 to 7 drive screens: an image
 * preview, paging of an analyst news list, setting ellipsized text, and either loading a chart or
 * prompting for an account. Any other kind treats target as a CalendarDatePresenter and argument
 * as its history beans. That branch uses the presenter's maxValue and minValue as running bounds,
 * so whatever they hold before run carries into the result. It rewrites the beans' values in place
 * and hands the result to a task posted to the activity's UI thread.
 */
package androidx.browser.trusted

import androidx.media3.common.util.NetworkTypeObserver

import com.evretra.bls.market.news.analysis.AnalysisNewsDetailActivity
import com.evretra.bls.news.calendardate.view.CalendarDateUpdateTask
import com.evretra.bls.news.columndetails.AnalystNewsFragment
import com.evretra.bls.news.databinding.AnalystFragmentNewsBinding
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import com.evretra.bls.uilib.entity.MarketNewsImageH5Bean
import app.format2.FormatUtils
import calendar.CalendarConfig
import format.UnitFormatter
import com.evretra.bls.uilib.widget.EllipsisTextView

import com.galvenia.common.utils.CollectionUtils

import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.chart_h5.H5ChartWebView
import ct4.lib.ui.dialog.AddWayDialog
import ct4.module.market.chart_h5.H5ChartFragment

import calendardate.CalendarDatePresenter

import preview.ImagePreviewHelper

import mathutils.MathUtils

import java.util.ArrayList
import java.util.Collections

/**
 * The value of kind selects the action. The types of target and argument depend on kind, and a
 * mismatch fails the cast inside run.
 */
class h_2(
  @JvmField val kind: Int,
  @JvmField val target: Any?,
  @JvmField val argument: Any?
) : Runnable {

  override fun run() {
    val params2 = argument
    val params = target
    // Kinds 0, 2 and 3 do nothing, and any kind outside 0 to 7, negative ones included, falls to
    // the calendar branch.
    when (kind) {
      // Kinds 0, 2 and 3 were lambdas inside androidx.browser's TrustedWebActivityServiceConnectionPool
      // (absent from the served browser), media3's DrmSessionEventListener.EventDispatcher and
      // FragmentStrictMode's penalty-death handler, which those libraries run themselves; the app
      // posts none of them.
      0, 2, 3 -> Unit
      // NetworkTypeObserver's registration callback: the listener is told the current network type.
      1 -> (params2 as NetworkTypeObserver.Listener).onNetworkTypeChanged((params as NetworkTypeObserver).networkType)
      4 -> {
        val activity = params as AnalysisNewsDetailActivity
        val bean = params2 as MarketNewsImageH5Bean
        // Once the activity is finishing, no preview is opened.
        if (!activity.isFinishing) {
          ImagePreviewHelper.getInstance().previewImages(activity, bean.imgList, bean.index)
        }
      }
      5 -> {
        val fragment = params as AnalystNewsFragment
        val pageDatas = params2 as List<Any>
        // On the first page the list is replaced, or cleared and shown empty when no data came;
        // later pages call finishLoad first, then append or show the no-more-data state for an
        // empty page.
        if (fragment.forceEnabled.isFirstPage()) {
          if (CollectionUtils.isNotEmpty(pageDatas)) {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.setList(pageDatas)
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.finishLoad()
          } else {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.clearList()
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.showEmpty()
          }
        } else {
          (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.finishLoad()
          if (CollectionUtils.isNotEmpty(pageDatas)) {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.addList(pageDatas)
          } else {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.showNoMoreData()
          }
        }
      }
      6 -> {
        val view = params as EllipsisTextView
        val text = params2 as String?
        view.viewWidth = view.width
        view.setEllipsisText(text)
      }
      7 -> {
        val fragment = params as H5ChartFragment
        val webView = params2 as H5ChartWebView
        val tradeAccountInfoBean = TradeAccountHelper.loadLastAccount()
        // The safe call makes a missing last account count as blank, so it opens AddWayDialog
        // rather than loading the chart.
        if (!tradeAccountInfoBean?.platformAccountCode.isNullOrBlank()) {
          webView.loadChart()
        } else {
          AddWayDialog(
                  fragment.requireActivity()
          ).show()
        }
      }
      else -> {
        // Scales the history values to the data unit and pads the chart's value range.
        val presenter = params as CalendarDatePresenter
        val historyList = params2 as List<CalendarHistoryBean>
        val releasedDates = ArrayList<Long>()
        for (bean in historyList) {
          releasedDates.add(bean.releasedDate)
        }
        // Dates are collected in list order and then reversed, so [d1, d2, d3] becomes [d3, d2,
        // d1], opposite to historyList.
        Collections.reverse(releasedDates)
        for (index in 0 until historyList.size) {
          val bean = historyList[index]
          val values = ArrayList<Float>()
          // Only fields that CalendarConfig.isEmptyValue rejects as empty join this bean's values.
          if (!CalendarConfig.isEmptyValue(bean.actual)) {
            values.add(bean.actual!!.toFloat())
          }
          if (!CalendarConfig.isEmptyValue(bean.previous)) {
            values.add(bean.previous!!.toFloat())
          }
          if (!CalendarConfig.isEmptyValue(bean.consensus)) {
            values.add(bean.consensus!!.toFloat())
          }
          if (!CalendarConfig.isEmptyValue(bean.revised)) {
            values.add(bean.revised!!.toFloat())
          }
          if (!values.isEmpty()) {
            // After sorting, the ends are this bean's extremes; actual 2.5, previous 1.0 and
            // consensus 3.0 give lowest 1.0 and highest 3.0, which widen the presenter's bounds.
            if (values.size > 1) {
              Collections.sort(values)
            }
            val lowest = (values[0] as Number).toFloat()
            val highest = (values[values.size - 1] as Number).toFloat()
            presenter.maxValue = Math.max(presenter.maxValue, highest)
            presenter.minValue = Math.min(presenter.minValue, lowest)
          }
        }
        // minUnset is taken before dividing and rounding, which could move the value away from
        // Float.MAX_VALUE and hide that no bean set a minimum.
        val minUnset = presenter.minValue == Float.MAX_VALUE
        val scale = UnitFormatter.getDivisor(presenter.calendarData)
        // Bounds are scaled to the data's unit; a maxValue of 2500000 with a divisor of 1000000
        // becomes MathUtils.round(2.5).
        presenter.maxValue = MathUtils.round(presenter.maxValue / scale).toFloat()
        presenter.minValue = MathUtils.round(presenter.minValue / scale).toFloat()
        for (index in 0 until historyList.size) {
          val bean = historyList[index]
          val actual = if (CalendarConfig.isEmptyValue(bean.actual)) 0.0f else bean.actual!!.toFloat()
          val previous = if (CalendarConfig.isEmptyValue(bean.previous)) 0.0f else bean.previous!!.toFloat()
          val consensus = if (CalendarConfig.isEmptyValue(bean.consensus)) 0.0f else bean.consensus!!.toFloat()
          val revised = if (CalendarConfig.isEmptyValue(bean.revised)) 0.0f else bean.revised!!.toFloat()
          // Empty fields map to 0, and a field equal to 0 is left as it was; other fields become
          // the scaled, rounded value formatted by FormatUtils.formatDecimal with 3 as its
          // argument.
          if (actual != 0.0f) {
            bean.actual = FormatUtils.formatDecimal(MathUtils.round(actual / scale), 3, false)
          }
          if (previous != 0.0f) {
            bean.previous = FormatUtils.formatDecimal(MathUtils.round(previous / scale), 3, false)
          }
          if (consensus != 0.0f) {
            bean.consensus = FormatUtils.formatDecimal(MathUtils.round(consensus / scale), 3, false)
          }
          if (revised != 0.0f) {
            bean.revised = FormatUtils.formatDecimal(MathUtils.round(revised / scale), 3, false)
          }
          // Every bean gets the same unit name, taken from the single divisor.
          bean.unit = UnitFormatter.getUnitName(scale)
        }
        val unit = UnitFormatter.getUnitName(scale)
        val oldMin = presenter.minValue
        // The minimum is lowered by a quarter of the span; min 2 and max 6 give 2 − 4×0.25 = 1.
        presenter.minValue = oldMin - Math.abs(presenter.maxValue - oldMin) * 0.25f
        // A minimum that no bean lowered from Float.MAX_VALUE is reset to 0.
        if (minUnset) {
          presenter.minValue = 0.0f
        }
        val oldMax = presenter.maxValue
        // The maximum is padded against the final minimum, including a reset 0; with min 1 and max
        // 6 it becomes 6 + 5×0.25 = 7.25.
        presenter.maxValue = Math.abs(oldMax - presenter.minValue) * 0.25f + oldMax
        val maxValue = presenter.maxValue
        val activity = presenter.activity
        val minValue = presenter.minValue
        // The bounds, the unit, the rewritten beans and the reversed dates go to
        // CalendarDateUpdateTask, which runOnUiThread runs on the activity's UI thread.
        activity.runOnUiThread(CalendarDateUpdateTask(activity, historyList, releasedDates, maxValue, minValue, unit))
      }
    }
  }
}
