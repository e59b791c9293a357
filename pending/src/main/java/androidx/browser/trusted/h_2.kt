package androidx.browser.trusted

import android.net.Uri

import androidx.appcompat.graphics.drawable.a_2
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.drm.DrmSessionEventListener

import com.evretra.bls.market.news.analysis.AnalysisNewsDetailActivity
import com.evretra.bls.news.calendardate.view.CalendarDateUpdateTask
import com.evretra.bls.news.columndetails.AnalystNewsFragment
import com.evretra.bls.news.databinding.AnalystFragmentNewsBinding
import com.evretra.bls.news.entity.CalendarHistoryBean
import com.evretra.bls.uilib.entity.MarketNewsImageH5Bean
import com.evretra.bls.uilib.utils.NumberFormatUtils
import com.evretra.bls.uilib.widget.BinderDataListView
import com.evretra.bls.uilib.widget.EllipsisTextView

import com.galvenia.common.utils.CollectionUtils

import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.chart_h5.H5ChartWebView
import ct4.lib.ui.dialog.AddWayDialog
import ct4.module.market.chart_h5.H5ChartFragment

import calendardate.CalendarDatePresenter

import imagepreview.ImagePreviewHelper

import math.MathUtil

import util.DataValueUtil
import util.ScaleUtil

import java.util.ArrayList
import java.util.Collections

/**
 * The value of a selects the action. The types of b_3 and c_3 depend on a, and a mismatch fails
 * the cast inside run.
 */
class h_2(
  @JvmField val a: Int,
  @JvmField val b_3: Any?,
  @JvmField val c_3: Any?
) : Runnable {

  override fun run() {
    val params2 = c_3
    val params = b_3
    when (a) {
      0 -> TrustedWebActivityServiceConnectionPool.a(params as TrustedWebActivityServiceConnectionPool?, params2 as Uri?)
      1 -> NetworkTypeObserver.a(params as NetworkTypeObserver?, params2 as NetworkTypeObserver.Listener?)
      2 -> {
        DrmSessionEventListener.EventDispatcher.f(
          params as DrmSessionEventListener.EventDispatcher?,
          params2 as DrmSessionEventListener?
        )
      }
      3 -> FragmentStrictMode.b(params as String?, params2 as Violation?)
      4 -> {
        val activity = params as AnalysisNewsDetailActivity
        val bean = params2 as MarketNewsImageH5Bean
        // The preview is skipped once the activity is finishing.
        if (!activity.isFinishing) {
          ImagePreviewHelper.getInstance().showPreview(activity, bean.imgList, bean.index)
        }
      }
      5 -> {
        val fragment = params as AnalystNewsFragment
        val pageDatas = params2 as List<Any?>
        // On the first page, data replaces the list and an empty result shows the empty state. On
        // later pages, data is appended and an empty result marks that there is no more data.
        if (fragment.forceEnabled.isFirstPage()) {
          if (CollectionUtils.isNotEmpty(pageDatas)) {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.setList(pageDatas)
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.finishLoading()
          } else {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.clearList()
            BinderDataListView.showEmpty((fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews)
          }
        } else {
          (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.finishLoading()
          if (CollectionUtils.isNotEmpty(pageDatas)) {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.addList(pageDatas)
          } else {
            (fragment.getBinding() as AnalystFragmentNewsBinding).rvAnalystNews.setNoMoreData()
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
        // The chart loads only for a saved account with a non-blank platformAccountCode. A missing
        // account or a blank code opens the add dialog instead.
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
        // Only the date list is reversed, so releasedDates runs in the opposite order to
        // historyList.
        Collections.reverse(releasedDates)
        for (index in 0 until historyList.size) {
          val bean = historyList[index]
          val values = ArrayList<Float>()
          // Empty fields are left out of the range. A bean with no values leaves the min and max
          // untouched.
          if (!DataValueUtil.getInstance().isEmpty(bean.actual)) {
            values.add(bean.actual.toFloat())
          }
          if (!DataValueUtil.getInstance().isEmpty(bean.previous)) {
            values.add(bean.previous.toFloat())
          }
          if (!DataValueUtil.getInstance().isEmpty(bean.consensus)) {
            values.add(bean.consensus.toFloat())
          }
          if (!DataValueUtil.getInstance().isEmpty(bean.revised)) {
            values.add(bean.revised.toFloat())
          }
          if (!values.isEmpty()) {
            if (values.size > 1) {
              Collections.sort(values)
            }
            val lowest = (values[0] as Number).toFloat()
            val highest = (a_2.e(values, 1) as Number).toFloat()
            // The range accumulates across all beans, starting from the presenter's current
            // values.
            presenter.maxValue = Math.max(presenter.maxValue, highest)
            presenter.minValue = Math.min(presenter.minValue, lowest)
          }
        }
        val scale = ScaleUtil.getScale(presenter.calendarDataBean)
        // The range is divided by the data scale before rounding. For example, a max of 2500 with
        // scale 1000 becomes 2.5 before MathUtil.round.
        presenter.maxValue = MathUtil.round(presenter.maxValue / scale).toFloat()
        presenter.minValue = MathUtil.round(presenter.minValue / scale).toFloat()
        for (index in 0 until historyList.size) {
          val bean = historyList[index]
          val actual = if (DataValueUtil.getInstance().isEmpty(bean.actual)) 0.0f else bean.actual.toFloat()
          val previous = if (DataValueUtil.getInstance().isEmpty(bean.previous)) 0.0f else bean.previous.toFloat()
          val consensus = if (DataValueUtil.getInstance().isEmpty(bean.consensus)) 0.0f else bean.consensus.toFloat()
          val revised = if (DataValueUtil.getInstance().isEmpty(bean.revised)) 0.0f else bean.revised.toFloat()
          // A value of 0 is treated like an empty field and keeps its original text. The unit is
          // set on every bean either way.
          if (actual != 0.0f) {
            bean.actual = NumberFormatUtils.formatDecimal(MathUtil.round(actual / scale), 3)
          }
          if (previous != 0.0f) {
            bean.previous = NumberFormatUtils.formatDecimal(MathUtil.round(previous / scale), 3)
          }
          if (consensus != 0.0f) {
            bean.consensus = NumberFormatUtils.formatDecimal(MathUtil.round(consensus / scale), 3)
          }
          if (revised != 0.0f) {
            bean.revised = NumberFormatUtils.formatDecimal(MathUtil.round(revised / scale), 3)
          }
          bean.unit = NumberFormatUtils.getUnitByScale(scale)
        }
        val unit = NumberFormatUtils.getUnitByScale(scale)
        val oldMin = presenter.minValue
        // The range is padded by 25% of its span, and the max pad uses the already lowered min.
        // For example, min 2 and max 10 give min 2 − 8 × 0.25 = 0, then max 10 + 10 × 0.25 = 12.5.
        presenter.minValue = oldMin - Math.abs(presenter.maxValue - oldMin) * 0.25f
        // A minimum still at Float.MAX_VALUE is reset to 0.
        if (presenter.minValue == Float.MAX_VALUE) {
          presenter.minValue = 0.0f
        }
        val oldMax = presenter.maxValue
        presenter.maxValue = Math.abs(oldMax - presenter.minValue) * 0.25f + oldMax
        val maxValue = presenter.maxValue
        val activity = presenter.activity
        val minValue = presenter.minValue
        // The chart update is posted to the activity's UI thread.
        activity.runOnUiThread(CalendarDateUpdateTask(activity, historyList, releasedDates, maxValue, minValue, unit))
      }
    }
  }
}
