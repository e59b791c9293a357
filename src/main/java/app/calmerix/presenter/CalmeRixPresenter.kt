/*
 * Fills the split-share detail screen when the model returns data, and reports load failures. The
 * presenter is the CalmeRixView that ImpCalmeRixModel calls back into. showDetail normalizes split
 * timestamps, stores the detail on the activity and binds the header fields. It then switches
 * between the history list and the empty view, and passes the same detail to the data-impact
 * fragment's presenter. calmeRixJumpInfo must be assigned before showDetail runs, because the
 * currency label reads it.
 */
package app.calmerix.presenter

import android.text.method.LinkMovementMethod
import android.view.View
import app.calmerix.view.CalmeRixView
import app.mvp.BasePresenter2
import app.util.AppHelper
import dateformat.DateFormatHelper
import com.evretra.bls.news.calmerix.model.CalmeRixDetail
import com.evretra.bls.news.calmerix.model.ImpCalmeRixModel
import com.evretra.bls.news.calmerix.view.CalmeRixActivity
import com.evretra.bls.uilib.entity.calendar.CalmeRixJumpInfo

class CalmeRixPresenter(private val activity: CalmeRixActivity) : BasePresenter2(
    activity, 0
), CalmeRixView {

    val model = ImpCalmeRixModel(this)

    lateinit var calmeRixJumpInfo: CalmeRixJumpInfo

    /**
     * The message goes to the activity in both cases; isShowToast only changes, inverted, the flag
     * passed to the error state.
     */
    override fun showLoadResult(msg: String, isShowToast: Boolean) {
        activity.showMessage(msg)
        activity.stateLayout.showError(!isShowToast)
    }

    override fun showDetail(detail: CalmeRixDetail) {
        detail.apply {
            // 拆股时间不足13位（毫秒）时补齐
            if (historyList.isNotEmpty()) {
                for (item in historyList) {
                    val time = item.splitTime.toString()
                    // Pads each split time to 13 digits by multiplying by 10 once per missing
                    // digit, so values in seconds become milliseconds; e.g. 1600000000 has 10
                    // digits, diff is 3, and it becomes 1600000000000.
                    if (time.length < 13) {
                        val diff = 13 - time.length
                        for (i in 0 until diff) {
                            item.splitTime = item.splitTime * 10
                        }
                    }
                }
            }
            activity.stateLayout.showContent(0)
            activity.stockDetail = detail
            activity.binding.apply {
                //链接
                tvName.movementMethod = LinkMovementMethod.getInstance()
                tvName.text = buildString {
                    append(symbol)
                    append(" ")
                    append(company)
                }
                //股票在哪个地区以相应地区的货币显示
                tvCurrency.text = AppHelper.currencyName(activity.presenter.calmeRixJumpInfo.mainType)
                tvSplitRatio.text = splitRatio
                tvSplittingDate.text = DateFormatHelper.formatTime(splitTime, DateFormatHelper.defaultPattern())
                if (historyList.isEmpty()) {
                    llTitle2.visibility = View.GONE
                    rvList.visibility = View.GONE
                    clEmpty.root.visibility = View.VISIBLE
                } else {
                    llTitle2.visibility = View.VISIBLE
                    rvList.visibility = View.VISIBLE
                    clEmpty.root.visibility = View.GONE
                    (activity.historyAdapter).apply {
                        items.clear()
                        items.addAll(historyList)
                        notifyDataSetChanged()
                    }
                }
            }

            // The safe calls make this do nothing when the fragment, its presenter or the deferred
            // is absent; otherwise the fragment side receives the already normalized detail.
            activity.dataImpactFragment?.presenter?.splitSharesDeferred?.complete(detail)
        }
    }
}
