/*
 * Dispatches observed values to one of several screens, with the integer branch fixed at
 * construction selecting the handler. Each handler first casts target and value to the types it
 * expects, then updates presenter state or views. A branch paired with the wrong target or value
 * type throws ClassCastException at those casts. Every branch number outside 0 to 8 falls through
 * to the final handler, which refreshes the pending-order revise dialog's price lines.
 */
package ct4.module.market.detail_h5

import android.graphics.Color

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.util.SmartGlideImageLoader

import ct4.common.entity.UserBean
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.market.MarketPushBean
import ct4.common.entity.market.MarketZmqBean
import com.evretra.bls.uilib.entity.FlashBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.push.trade.UpdateAccountBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.R
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.ui_helper.UiHelper
import app.module.market.quotationdetail.quotation.QuotationFragment
import app.module.market.quotationdetail.quotation.QuotationPresenter
import ct4.module.market.watchlist.holding.HoldingMainFragment
import ct4.module.news.calendar.list.CalendarListPresenter
import ct4.module.news.common.bean.news.H5ImgPreviewBean
import ct4.module.news.main.details.normal.NewsDetailsActivity
import ct4.module.news.search.flash.SearchFlashFragment
import ct4.module.trading.close.ClosePositionActivity
import ct4.module.trading.history.deposite.DepositListFragment
import ct4.module.trading.positions.positionslist.MarketOrderListFragment
import ct4.module.trading.revise.view.TradePendingReviseDialog

import com.evretra.bls.uilib.utils.DateUtils
import env.EnvHolder
import format.NumberFormatter
import json.JsonHelper
import prefs.PreferenceStore
import java.util.Calendar


class MarketDetailObserver(
    val target: Any,
    val branch: Int,
) : Observer<Any> {
    /**
     * Each `value as X` line serves as a cast check and a smart cast: after it, value is typed as
     * X for the rest of that branch.
     */
    override fun onChanged(value: Any) {
        when (branch) {
            0 -> {
                value as OrderInfoBean
                val owner = target as H5MarketDetailsActivity
                val instance = OrderFeedbackBottomDialog(owner, null)
                instance.showFeedback(value)
            }
            1 -> {
                value as MarketZmqBean
                val target = target as QuotationFragment
                val presenter = target.quotationPresenter
                // For stock types other than 3, only pushes for the same variety rebuild the depth
                // list and bid/ask ratio. Type 3 instead looks up a matching snapshot by the key
                // "marketId_symbol"; for example, marketId 5 and symbol X give "5_X".
                if (presenter.stockBean.stockType != 3) {
                    if (presenter.stockBean.isSameVariety(value.marketId, value.symbol)) {
                        val bakList = presenter.buildHandicapList(value.askArr, value.bidArr, presenter.handicapCount)
                        presenter.view?.setHandicapList(bakList)
                        presenter.updateBidAskRatio(value.askArr, value.bidArr)
                    }
                } else {
                    val snapshotBean = presenter.snapshots?.firstOrNull {
                        it.stockId == "${value.marketId}_${value.symbol}"
                    }
                    // A push with no matching snapshot, or with a null snapshot list, is ignored.
                    snapshotBean?.let {
                        it.copyFromZmq(value)
                        presenter.view?.updateConstituent(it)
                    }
                }
                // This runs for every stock type, but a bar is built only for the same variety and
                // only once a K-line bean is loaded. A null kLineBean skips the update.
                if (presenter.stockBean.isSameVariety(value.marketId, value.symbol)) {
                    presenter.kLineBean?.let { kLineBean ->
                        val zmqBean = KLineBean(
                            value.timestamp / 1000, value.open, value.high, value.low,
                            value.close, value.vol.toDouble(), value.turnOver.toDouble()
                        )
                        // The new bar is computed with the loaded bean's priceUnit and precision,
                        // so it matches the scale of the bars already shown.
                        zmqBean.calcData(kLineBean.priceUnit, kLineBean.precision)
                        presenter.view?.updateKLine(zmqBean)
                    }
                }
            }
            2 -> {
                value as UpdateAccountBean
                val target = target as HoldingMainFragment
                val lastAccount = TradeAccountHelper.loadLastAccount()
                // The push applies only when its accountId, as a string, equals the last stored
                // account's platformAccountCode. If no account is stored, the comparison is
                // against null and always fails.
                if (value.accountId.toString() == lastAccount?.platformAccountCode) {
                    val position = value.position
                    // A null position clears the profit text to the "- -" placeholder and leaves
                    // its tint unchanged.
                    if (position != null) {
                        target.binding!!.tvProfitLoss.text = NumberFormatter.formatAmount(
                            TradeAccountHelper.getDefaultDigits(), position.toString(), true
                        )
                        UiHelper.tintByValue(target.binding!!.tvProfitLoss, position.toPlainString())
                    } else {
                        target.binding!!.tvProfitLoss.text = "- -"
                    }
                }
            }
            3 -> {
                value as FlashBean
                val target = target as CalendarListPresenter
                val calendarPushBean = value.calendarBean
                target.calendarList?.let { calendarList ->
                    if (calendarList.calendarDataList?.isNotEmpty() == true && calendarPushBean != null) {
                        val filterDate = target.filterDate
                        // With no filter date set, isSameDay is false, so the push is dropped.
                        val isSameDay = if (filterDate == null) {
                            false
                        } else {
                            val releasedCalendar = Calendar.getInstance()
                            releasedCalendar.timeInMillis = value.releasedDate
                            DateUtils.isSameDay(filterDate, releasedCalendar)
                        }
                        // Only items released on the day currently filtered can add, delete or
                        // update entries.
                        if (isSameDay) {
                            val calendarDataList = target.calendarList?.calendarDataList!!
                            val find = calendarDataList.firstOrNull { it.calendarId == calendarPushBean.calendarId }
                            if (find == null) {
                                // The view receives the new item only if it passes filterList, but
                                // the item is inserted into the backing list either way.
                                if (CalendarListPresenter.filterList(mutableListOf(calendarPushBean)).isNotEmpty()) {
                                    target.view?.addCalendar(calendarPushBean)
                                }
                                // 没找到就按发布时间排序添加进来
                                val index = calendarDataList.indexOfFirst {
                                    calendarPushBean.releasedDate > it.releasedDate
                                }
                                // The index is the first entry released earlier than the push, so
                                // inserting there keeps the list in descending releasedDate order.
                                // For example, with [300, 200, 100], a push of 250 gets index 1
                                // and gives [300, 250, 200, 100]. A push of 50 gets -1 and is
                                // appended.
                                if (index == -1) {
                                    calendarDataList.add(calendarPushBean)
                                } else {
                                    calendarDataList.add(index, calendarPushBean)
                                }
                            } else if (value.isDataDelete) { // 删除的数据
                                // The delete flag is consulted only when an entry with that
                                // calendarId already exists.
                                calendarDataList.remove(find)
                                target.view?.removeCalendar(find)
                            } else { // 找到数据更新
                                // The existing object is updated in place, and only these five
                                // fields are copied. The list keeps the same reference, and
                                // updateCalendar redraws it.
                                find.revised = calendarPushBean.revised
                                find.actual = calendarPushBean.actual
                                find.impact = calendarPushBean.impact
                                find.important = calendarPushBean.important
                                find.upDowns = calendarPushBean.upDowns
                                target.view?.updateCalendar(find)
                            }
                        }
                    }
                }
            }
            4 -> {
                value as H5ImgPreviewBean
                val activity = target as NewsDetailsActivity
                // The preview opens only while the activity is resumed. Pushes that arrive in any
                // other state are dropped, not queued.
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    val bgColor = Color.rgb(32, 36, 46)
                    val imageLoader = SmartGlideImageLoader(R.drawable.common_img_def_h211w375)
                    val imgList = value.imgList
                    val index = value.index
                    val popupInfo = PopupInfo()
                    popupInfo.isDismissOnBackPressed = true
                    popupInfo.isDismissOnTouchOutside = true
                    popupInfo.autoDismiss = true
                    popupInfo.atView = null
                    popupInfo.popupAnimation = null
                    popupInfo.maxWidth = 0
                    popupInfo.maxHeight = 0
                    popupInfo.enableDrag = true
                    popupInfo.isRequestFocus = true
                    // The viewer gets the pushed image URLs and starting index, no source view,
                    // and no infinite scrolling or save button. It then uses the popupInfo built
                    // above.
                    val popupView = ImageViewerPopupView(activity)
                    popupView.setSrcView(null, index)
                    popupView.setImageUrls(imgList)
                    popupView.isInfinite(false)
                    // -1 is passed for the placeholder colour, stroke colour and radius.
                    popupView.setPlaceholderColor(-1)
                    popupView.setPlaceholderStrokeColor(-1)
                    popupView.setPlaceholderRadius(-1)
                    popupView.isShowSaveButton(false)
                    popupView.setBgColor(bgColor)
                    popupView.setSrcViewUpdateListener(null)
                    popupView.setXPopupImageLoader(imageLoader)
                    popupView.popupInfo = popupInfo
                    popupView.show()
                    popupView.show()
                }
            }
            5 -> {
                // 单独搜索搜索快讯相关代码
                value as String
                val target = target as SearchFlashFragment
                // The keyword is written to both the presenter and the adapter, so the search and
                // the adapter's keyword stay the same. A refresh runs only while the fragment is
                // resumed.
                target.getPresenter().keyword = value
                target.adapter.keyword = value
                if (target.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    target.getPresenter().refresh()
                }
            }
            6 -> {
                value as UpdateAccountBean
                val target = target as ClosePositionActivity
                // The position being closed is matched by orderId. If no pushed order matches, or
                // the list is null, nothing is updated.
                val filter = value.list?.firstOrNull { it.orderId == target.orderBean.orderId }
                if (filter != null) {
                    // The close request's price follows the latest pushed price, and it becomes
                    // null when currentPrice is null.
                    target.closeParam.price = filter.currentPrice?.toDouble()
                    // The current price is followed by changeRate × 100 in brackets. For example,
                    // a changeRate of 0.0123 passes 1.23 to the formatter. Digits default to 2
                    // when the push has none.
                    target.binding!!.curPrice.text =
                        "${filter.currentPrice}(${NumberFormatter.formatNumber(
                            filter.digits?.toInt() ?: 2,
                            (filter.changeRate?.toDouble()?.times(100)).toString(),
                            false
                        )}%)"
                    target.binding!!.profitValue.text =
                        NumberFormatter.formatNumber(filter.digits?.toInt() ?: 2, (filter.profit ?: "0").toString(), false)
                    target.binding!!.pointMsg.text =
                        "${filter.profitDigits} points(${NumberFormatter.formatNumber(
                            filter.digits?.toInt() ?: 2,
                            (filter.profitRate?.toDouble()?.times(100)).toString(),
                            false
                        )}%)"
                    target.binding!!.confirm.text =
                        NumberFormatter.formatNumber(filter.digits?.toInt() ?: 2,
                            (filter.currentPrice ?: "0").toString(), false)
                }
            }
            7 -> {
                value as Boolean
                val target = target as DepositListFragment
                // When the session has no user, one is restored from preferences. The key is
                // "key_user_info_" plus the environment suffix, and the JSON is parsed with Gson.
                // The observed Boolean itself is never read.
                if (UserSession.currentUser == null) {
                    val key = String.format("key_user_info_%s", EnvHolder.keySuffix())
                    val holder: PreferenceStore.Holder? = null
                    val prefs = PreferenceStore.Holder.instance
                    val json = prefs.getString(prefs.store, key)
                    UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
                }
                // The list loads only if a user is present after the restore attempt.
                if (UserSession.currentUser != null) {
                    target.loadData()
                }
            }
            8 -> {
                value as UpdateAccountBean
                val target = target as MarketOrderListFragment
                val list = value.list
                if (list != null) {
                    val adapter = target.adapter
                    // Every adapter item is compared with every pushed order, so the cost is items
                    // × pushes. On a match, only the non-null fields overwrite the item, and that
                    // row is redrawn.
                    adapter.items.forEachIndexed { index, item ->
                        list.forEach {
                            if (item.orderId == it.orderId) {
                                if (it.profit != null) {
                                    item.profit = it.profit.toString()
                                }
                                if (it.profitDigits != null) {
                                    item.profitDigits = it.profitDigits
                                }
                                if (it.currentPrice != null) {
                                    item.currentPrice = it.currentPrice
                                }
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
            else -> {
                value as MarketPushBean
                // 更新行情
                val target = target as TradePendingReviseDialog
                // 当前市场价 + 涨跌
                target.binding!!.tvMarketPrice.text = value.getPriceByQuoteFiledId(if (target.isStopOrderType) 48 else 47)
                // Both labels are tinted by the push's change value, not by their own text.
                UiHelper.tintByChange(target.binding!!.tvMarketPrice, value.change)

                target.binding!!.tvMarketChange.text = value.getPriceByQuoteFiledId(42)
                UiHelper.tintByChange(target.binding!!.tvMarketChange, value.change)
            }
        }
    }
}
