/*
 * Shows how a symbol's market reacted around each release of one event, using a horizontal strip
 * of release dates, a symbol filter, a market chart fragment and a one-hour impact tip. bind must
 * run before any date is selected, because it sets the lateinit mReleasedDateList and
 * marketFragment, fills the strip and starts the first statistics load. Dates arrive through
 * selectDate from the grid or the date dialog. selectDate forwards the date to the fragment,
 * redraws the strip and rebuilds the tip from curSymbolEventStatisticListData. loadEventStatistics
 * refills that list for a symbol and is called from bind, from loadOneHourImpact or on an EventBus
 * VarietiesSelectEvent. The view registers on the bus at construction, and release unregisters it.
 */
package com.evretra.bls.news.mergeCalendarList.dialog.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.evretra.bls.uilib.entity.calendar.Symbol
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.ClickDispatcher3
import com.evretra.bls.uilib.utils.PageJumpUtil
import config.AppConfigHolder
import json.JsonHelper
import app.thread.ThreadUtils
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsLayoutEventMarketBinding
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.news.mergeCalendarList.bean.CalendarEventStatisticModel
import com.evretra.bls.news.mergeCalendarList.bean.PageCalendarEventStatisticModelReturnBean
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.helper.VarietiesSelectEvent
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack
import com.galvenia.common.xutils.http.HttpRequestParam
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EventMarketGroupView : ConstraintLayout {
    interface OnDateChangeListener

    /**
     * Stays 0 until bind; selectDate compares against it, so choosing the current date again does
     * nothing.
     */
    var selectedDate: Long = 0
    lateinit var mReleasedDateList: ArrayList<Long>
    /**
     * Holds statistics for currentSymbol and is read by OneHourTextRunnable; it is cleared and
     * refilled in place, never replaced.
     */
    var curSymbolEventStatisticListData = arrayListOf<CalendarEventStatisticModel>()
    /**
     * The last symbol requested; replies for any other symbol are dropped, and the tip text shows
     * this name.
     */
    internal var currentSymbol: String = ""
    var baseId: String = ""
    val adapter = DateSelectGridAdapter()
    //是否更新底部一小时影响提示
    var bottomTipEnable = true

    /** [adapter] and [bottomTipEnable] under the names the event detail's presenter uses. */
    val dateAdapter get() = adapter
    /**
     * Delegates to bottomTipEnable, so both names read and write one flag.
     */
    var showOneHourImpact by this::bottomTipEnable

    /** Loads the symbol's reaction to the event's releases, which the one-hour tip shows. */
    fun loadOneHourImpact(symbol: String) = loadEventStatistics(symbol)
    lateinit var marketFragment: BaseFragment
    fun getOnDateChangeLister(): OnDateChangeListener? {
        return null
    }
    fun setOnDateChangeLister(value: OnDateChangeListener?) {

    }

    var binding: NewsLayoutEventMarketBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with attachToRoot true returns this view as the root, so the binding is bound
        // to this view itself.
        binding = NewsLayoutEventMarketBinding.bind(LayoutInflater.from(context).inflate(R.layout.news_layout_event_market, this, true))

        /**
         * 设置分页日期
         */
        adapter.listener = DateSelectCallback(this)
        binding.dateGridRecycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.dateGridRecycler.adapter = adapter
        binding.dateMore.setOnClickListener(ClickDispatcher3(this, 7))

        // Registration lasts until release is called, and the bus keeps this view reachable until
        // then.
        EventBus.getDefault().register(this)
    }

    private fun setOneHourText(time: Long) {
        // There is nothing to match before statistics arrive; loadEventStatistics calls back here
        // once they do.
        if (curSymbolEventStatisticListData.isEmpty()) {
            return
        } else {
            ThreadUtils.execute2(OneHourTextRunnable(time, this))
        }
    }

    /**
     * Shows the price reaction of [symbols] around each release of the event [baseId]: the
     * market chart fragment goes into marketChart, the first date and symbol are preselected.
     * With no dates or no symbols the whole view is hidden.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun bind(fragmentManager: FragmentManager, baseId: String, releasedDates: List<Long>, symbols: List<String>, markets: List<String?> = emptyList()) {
        this.baseId = baseId
        if (releasedDates.isEmpty() || symbols.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        mReleasedDateList = ArrayList(releasedDates)
        val args = Bundle()
        args.putSerializable("releasedDateList", mReleasedDateList)
        // The chart fragment reads Symbol beans: each symbol with its market, where known.
        args.putSerializable("symbolList", ArrayList(symbols.mapIndexed { i, name ->
            Symbol().apply {
                symbol = name
                market = markets.getOrNull(i)
            }
        }))
        args.putString("action_data", baseId)
        marketFragment = PageJumpUtil.getFragmentOrEmpty(args, "MARKET_CALENDAR_EVENT_KEY")
        // commitAllowingStateLoss lets the replacement run even after the host has saved its
        // state.
        fragmentManager.beginTransaction().replace(binding.marketChart.id, marketFragment)
            .commitAllowingStateLoss()
        selectedDate = mReleasedDateList[0]
        adapter.selectedDate = selectedDate
        // The strip starts with the first visibleCount dates, for example 3 of 10 releases when
        // visibleCount is 3.
        adapter.dates = ArrayList(mReleasedDateList.take(adapter.visibleCount))
        adapter.notifyDataSetChanged()
        binding.tvFilter.text = symbols[0]
        binding.filter.setOnClickListener(ActionClickListener(0, this, ArrayList(symbols)))
        // This first load's reply fills the list and shows the tip for the date chosen above.
        loadEventStatistics(symbols[0])
    }

    /** Stops listening for symbol changes; call when the host goes away. */
    fun release() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectDate(date: Long, fromScroll: Boolean) {
        if (date != selectedDate) {
            selectedDate = date
            //加载当前日期数据
            marketFragment.onEventReceived(date)

            adapter.selectedDate = date
            /**
             * 滚轮时依据初始日期(date) 更新数据源
             */
            if (fromScroll) {
                var newDates: ArrayList<Long> = arrayListOf()
                // The window starts at the date's index, pulled back so the window stays full.
                // With 10 dates and visibleCount 5, index 7 gives start 5 and dates 5–9, while
                // index 2 gives dates 2–6. A missing date (-1), or a list shorter than
                // visibleCount, clamps to 0 below.
                var fromIndex = (mReleasedDateList.indexOf(date)).coerceAtMost(mReleasedDateList.size - adapter.visibleCount)
                if (fromIndex < 0) {
                    fromIndex = 0
                }
                var toIndex = fromIndex + adapter.visibleCount
                // With 3 dates and visibleCount 5, the start is 0 and the end is capped to 3.
                if (toIndex > mReleasedDateList.size) {
                    toIndex = mReleasedDateList.size
                }
                newDates.addAll(mReleasedDateList.subList(fromIndex, toIndex))
                adapter.dates = newDates
            }
            // This also runs for grid picks, where the dates stay and only the highlight changes.
            adapter.notifyDataSetChanged()

            if (bottomTipEnable) {
                setOneHourText(selectedDate)
            }
        }
    }

    /**
     * 请求商品日历事件
     */
    fun loadEventStatistics(symbol: String) {
        currentSymbol = symbol
        val param = HttpRequestParam(
            AppConfigHolder
                .get()
                .appConfig
                .calendar
                .eventStatisticUrl,
            2
        )
        param.addQuery("baseId", baseId)
        param.addQuery("symbol", symbol)
        RequestUtils.request(param, null, object : SimpleCallBack() {
            // Failures leave the list and the tip as they were.
            override fun onError(fromCache: Boolean, errorCode: Int, strErrMsg: String) {
            }

            override fun onSuccess(model: ReturnModel) {
                // Only a reply with this subCode and a body, for the symbol that is still current,
                // is applied; a late reply for an earlier symbol is ignored.
                if (model.subCode == "1000000"
                    && !TextUtils.isEmpty(model.bodyMessage)
                    && symbol == currentSymbol
                ) {
                    val bean = JsonHelper.gson.fromJson(
                        model.bodyMessage,
                        PageCalendarEventStatisticModelReturnBean::class.java
                    )!!
                    curSymbolEventStatisticListData.clear()
                    curSymbolEventStatisticListData.addAll(bean.pageDatas)

                    setOneHourText(selectedDate)
                }
            }
        })
    }

    /**
     * Delivered on the main thread; a null or empty symbol is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateVarieties(it: VarietiesSelectEvent) {
        if(!it.symbol.isNullOrEmpty()){
            loadEventStatistics(it.symbol!!)
        }
    }



    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
