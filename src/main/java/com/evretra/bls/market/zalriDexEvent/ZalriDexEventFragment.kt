/*
 * Shows a K-line event chart for calendar data. It reads a symbol, release timestamps and a symbol
 * list from its arguments, turns the symbols into stock beans held by the presenter, and requests
 * K-line data for the first timestamp and bean. A Long event requests a new timestamp, and a
 * String event switches the symbol, which is also recorded and broadcast. binding is set in
 * onViewBound and read in onViewCreated, so that callback has to come first.
 */
package com.evretra.bls.market.zalriDexEvent

import android.os.Bundle
import android.view.View
import app.mvp.Presenter
import app.news.scroll.EventChartController
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.MarketFragmentCalendarEventBinding
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.entity.calendar.Symbol
import com.evretra.bls.uilib.entity.market.MarketStockBaseBean
import com.evretra.commonlib.helper.VarietiesHelper
import com.evretra.commonlib.helper.VarietiesSelectEvent
import com.evretra.commonlib.utils.EventBusUtil
import com.galvenia.common.utils.CollectionUtils
import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.StateLayout
import zalridex.ui.ZalriDexPresenter

@Route(key = "MARKET_CALENDAR_EVENT_KEY", type = 1)
class ZalriDexEventFragment(
) : BaseFragment() {
    /**
     * Created in onViewCreated from the bound surface view; because it is lateinit, reading it
     * earlier throws.
     */
    lateinit var chartHelper: EventChartController
    private lateinit var binding: MarketFragmentCalendarEventBinding
    /**
     * Built at construction with this fragment and returned by getPresenter; every K-line request
     * in this class goes through it.
     */
    val presenter4 = ZalriDexPresenter(this)
    public override fun getPresenter(): Presenter {
        return presenter4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
    }
    override fun onViewBound(rootView: View, data: Any?) {
        binding = MarketFragmentCalendarEventBinding.bind(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        val surface = binding.surface
        chartHelper = EventChartController(this, surface)

        // 状态布局回调：重新请求当前时间点和品种的 K 线
        stateLayout = StateLayout.wrap(binding.surface) {
            stateLayout.showState(StateLayout.LOADING)
            presenter4.requestKline(
                presenter4.curTimeStamp, presenter4.baseBean
            )
        }!!
        // Loading shows at once, before any request is sent.
        stateLayout.showState(StateLayout.LOADING)
        val symol = requireArguments().getString("action_data")
        // A missing key makes getSerializable return null, and the cast to a non-null List then
        // throws.
        val timestamps : List<Long> = requireArguments().getSerializable("releasedDateList") as List<Long>
        val dataset : List<Symbol> = requireArguments().getSerializable("symbolList") as List<Symbol>
        presenter4.symbol = symol!!
        presenter4.timestamps = timestamps
        // With no timestamps nothing is requested, and pendingEvents is left as it was.
        if (!CollectionUtils.isEmpty(timestamps)) {
            val list2 = ArrayList<MarketStockBaseBean>()
            for (symbol in dataset) {
                // Each Symbol becomes a bean whose stockName is also the symbol code; for example,
                // symbol ABC gives symbol ABC and stockName ABC.
                val bean = MarketStockBaseBean()
                bean.marketType = symbol.market
                bean.symbol = symbol.symbol
                bean.stockName = symbol.symbol
                list2.add(bean)
            }
            presenter4.pendingEvents=list2
            // The first request uses timestamps[0] and the first bean, and is sent only while the
            // presenter reports itself attached.
            if (presenter4.isAttached && !CollectionUtils.isEmpty(presenter4.timestamps) && !CollectionUtils.isEmpty(presenter4.pendingEvents)) {
                val bean = presenter4.pendingEvents?.get(0) as MarketStockBaseBean
                presenter4.requestKline(presenter4.timestamps!![0], bean)
            }
        }
    }
    override val layoutResId: Int
        get() = R.layout.market_fragment_calendar_event

    public override fun hideLoading() {
        getStateLayout().showState(StateLayout.LOADING)
    }

    public override fun showLoading() {
    }

    public override fun onEventReceived(event: Any?) {
        // A Long event is taken as a new timestamp and requested for the presenter's current
        // baseBean.
        if (event is Long) {
            val presenter = presenter4
            val longValue = event
            presenter.fragment.hideLoading()
            presenter.requestKline(longValue, presenter.baseBean)
        }
        // A String event is matched against pendingEvents by symbol. The match is requested at
        // curTimeStamp, recorded through VarietiesHelper under presenter.symbol, and posted as a
        // VarietiesSelectEvent; with no match, nothing is sent.
        if (event is String) {
         val presenter = presenter4
            val longValue = event
            presenter.fragment.hideLoading()
            if (!CollectionUtils.isEmpty(presenter.pendingEvents)) {
                for (bean in presenter.pendingEvents!!) {
                    if (bean.symbol == longValue) {
                        presenter.requestKline(presenter.curTimeStamp, bean)
                        VarietiesHelper.instance.updateVarieties(presenter.symbol, longValue)
                        val selectEvent = VarietiesSelectEvent()
                        selectEvent.symbol = longValue
                        EventBusUtil.post(selectEvent)
                        // Stops at the first match, so duplicate symbols trigger only one request.
                        break
                    }
                }

            }
        }
    }

    public final fun getStateLayout(): StateLayout {
        return stateLayout
    }

    /**
     * Assigned in onViewCreated; because it is lateinit, getStateLayout throws if called before
     * then.
     */
    private lateinit var stateLayout: StateLayout
}
