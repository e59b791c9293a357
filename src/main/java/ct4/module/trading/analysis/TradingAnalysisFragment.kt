/*
 * Fills the page by calling the trade API one request after another in a coroutine tied to the
 * view, passing each successful result to its summary text or chart. Five chart wrappers are built
 * over surfaces in the binding, and every one is given the same chartHost, through which it asks
 * the page to hide its tip. Hiding is a delayed message to handler whose what code picks the
 * chart. load runs when the view is created and whenever either bus event fires, and pending
 * messages are dropped when the view is destroyed.
 */
package ct4.module.trading.analysis

import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.listener.ClickHandler
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.trading.analysis.bean.TimeStatisticsBean
import ct4.module.trading.analysis.bean.TradeDataBalanceEquityBean
import ct4.module.trading.analysis.bean.TradeDataChartProfitBean
import ct4.module.trading.analysis.bean.TradeDataStatisticsBean
import ct4.module.trading.analysis.bean.TradeDataSummaryBean
import ct4.module.trading.analysis.bean.TradeDataTwrBean
import ct4.module.trading.databinding.TradingMainAnalysisFragmentBinding
import env.EnvHolder
import format.NumberFormatter
import kotlinx.coroutines.launch
import network.ServiceManager
import trading.api.TradeApi
import trading.chart.DistributionChart
import trading.chart.PositionTimeChart
import trading.chart.ProfitColumnChart
import trading.chart.ProfitScatterChart
import trading.chart.StartTimeComparator
import trading.chart.TradeDataChart
import trading.chart.YieldTouchModifier

/**
 * Analysis page of the trading tab: the current account's balance, equity, profit and return,
 * deposits and withdrawals, and its trade counts, with its charts: return (yield), balance and
 * equity, profit by day, trades by symbol and profit by holding time. A touch on a chart shows its
 * tip and line; they hide a moment after the finger lifts. Reloads on TRADING_REFRESH_EVENT and on
 * an account change.
 */
class TradingAnalysisFragment : CT4BaseMVPFragment<TradingMainAnalysisFragmentBinding>() {

    /**
     * Five host interfaces the charts take; chartHost implements every one and is passed to every
     * chart.
     */
    interface TradingAnalysisCallback {
        val fragment: TradingAnalysisFragment
        fun onEquityLineSingleTapConfirmed(chart: TradeDataChart, index: Int, item: Any, point: PointF)
        fun hideTip()
    }

    interface ChartListener {
        val fragment: TradingAnalysisFragment
        fun hideBalanceTip()
    }

    interface ColumnChartListener {
        val fragment: TradingAnalysisFragment
        fun hideTips()
    }

    interface ChartCallback {
        val fragment: TradingAnalysisFragment
        fun hideTips()
    }

    /**
     * Unlike the others, it exposes the binding, handler and holding-time chart directly.
     */
    interface ScatterChartListener {
        val binding: TradingMainAnalysisFragmentBinding
        val handler: Handler
        val positionTimeChart: ProfitScatterChart
        fun onTouchReleased()
    }

    /**
     * Created in onViewCreated; the handler and the show methods read them, so they must run only
     * after the view exists.
     */
    lateinit var yieldChart: TradeDataChart
    lateinit var balanceChart: PositionTimeChart
    lateinit var profitChart: ProfitColumnChart
    lateinit var tradingAnalysisChart: DistributionChart
    lateinit var positionTimeChart: ProfitScatterChart

    /**
     * Hides a chart's tip and line; the message's what names the chart: 0 profit, 1 balance,
     * 3 yield, 4 trades by symbol, 5 holding time.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        val (tip, line) = when (msg.what) {
            // A what of 2 has no case of its own and, like any other unlisted code, hides the
            // holding-time tip.
            0 -> binding.clProfitTip to profitChart.verticalLine
            1 -> binding.clBalanceTip to balanceChart.positionLine
            3 -> binding.clYieldTip to yieldChart.verticalLine
            4 -> binding.clTradingAnalysisTip to tradingAnalysisChart.crosshairLine
            else -> binding.clPositionTimeTip to positionTimeChart.verticalLine
        }
        tip.visibility = View.GONE
        line.visibility = View.GONE
        // Returning true marks the message handled.
        true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingMainAnalysisFragmentBinding =
        TradingMainAnalysisFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no parent fragment, the brief icon gets no click listener.
        parentFragment?.let { binding.ivBrief.setOnClickListener(ClickHandler(it, 20)) }
        yieldChart = TradeDataChart(binding.ssfYield, chartHost)
        yieldChart.surface.chartModifiers.add(YieldTouchModifier(yieldChart))
        balanceChart = PositionTimeChart(binding.ssfBalance, chartHost)
        profitChart = ProfitColumnChart(binding.ssfProfit, chartHost)
        tradingAnalysisChart = DistributionChart(binding.ssfTradingAnalysis, chartHost)
        positionTimeChart = ProfitScatterChart(binding.ssfPositionTime, chartHost)
        // Observers are bound to the view lifecycle, so they stop with the view and are added
        // again when it is recreated.
        LiveEventBus.get<Any?>("TRADING_REFRESH_EVENT").observe(viewLifecycleOwner) { load() }
        LiveEventBus.get<Any?>("TRADE_ACCOUNT_CHANGE").observe(viewLifecycleOwner) { load() }
        // The first load; it does nothing unless a trade account with a numeric code is stored.
        load()
    }

    private fun load() {
        // A missing account, or a code that is not a number, ends the load before any request and
        // leaves the page as it was.
        val accountId = TradeAccountHelper.loadLastAccount()?.platformAccountCode?.toLongOrNull() ?: return
        // The requests run in order in one coroutine on the view's lifecycle scope, which is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val api = ServiceManager.getService(TradeApi::class.java, EnvHolder.currentEnvData.baseUrl)
                val summary = api.getDataSummary(accountId)
                // Summary and statistics show only when the response reports complete success and
                // has data; the charts below take any data present.
                summary.data?.takeIf { summary.completeSuccess }?.let { showSummary(it) }
                val statistics = api.getTradeStatistics(accountId)
                statistics.data?.takeIf { statistics.completeSuccess }?.let { showStatistics(it) }
                api.getTwrList(accountId, PERIOD).data?.let { showYield(it) }
                api.getBalanceEquityList(accountId, PERIOD, 0).data?.let { showBalance(it) }
                api.getReportList(accountId, 1, 1, 31).data?.pageDatas?.let { showProfit(it) }
                api.getTradeDistribution(accountId, PERIOD).data?.items?.let { tradingAnalysisChart.updateData(it) }
                api.getDurationList(accountId, PERIOD, 0, 100).data?.items?.let { showDurations(it) }
            } catch (e: Exception) {
                // A failed request skips every later one in the chain, sections already filled
                // keep their values, and the error is only printed.
                e.printStackTrace()
            }
        }
    }

    private fun showSummary(bean: TradeDataSummaryBean) {
        // One digit count formats every money figure; the last argument is true only for the two
        // profit figures.
        val digits = TradeAccountHelper.getDefaultDigits()
        binding.tvBalance.text = NumberFormatter.format(digits, bean.balance?.toPlainString(), false)
        binding.tvEquity.text = NumberFormatter.format(digits, bean.equity?.toPlainString(), false)
        binding.tvAllProfit.text = NumberFormatter.format(digits, bean.totalProfit?.toPlainString(), true)
        // totalYield is a fraction: 0.1234 becomes "12.34%", and null shows "- -".
        binding.tvAllYield.text = bean.totalYield?.let { String.format("%.2f%%", it * 100) } ?: "- -"
        binding.tvDayProfit.text = NumberFormatter.format(digits, bean.dayProfit?.toPlainString(), true)
        binding.tvDeposit.text = NumberFormatter.format(digits, bean.deposit?.toPlainString(), false)
        binding.tvWithdraw.text = NumberFormatter.format(digits, bean.withdrawal?.toPlainString(), false)
    }

    private fun showStatistics(bean: TradeDataStatisticsBean) {
        // Missing counts show 0 rather than a dash.
        binding.tvTradeCount.text = (bean.tradeCount ?: 0).toString()
        binding.tvWin.text = (bean.winCount ?: 0).toString()
        binding.tvLoss.text = (bean.lossCount ?: 0).toString()
        binding.tvOrderCount.text = (bean.orderCount ?: 0).toString()
        // Two decimals, e.g. 3.456 shows "3.46"; a missing value shows "0.00".
        binding.tvTradeCountDay.text = String.format("%.2f", bean.tradeCountPerDay ?: 0.0)
        binding.tvPositionTime.text = bean.avgPositionTime?.let { time.DurationFormatter.formatDuration(it) } ?: "- -"
    }

    private fun showYield(bean: TradeDataTwrBean) = yieldChart.run {
        // All three stores are cleared first, so a reload replaces the data rather than adding to
        // it.
        items.clear()
        lineDataSeries.clear()
        columnDataSeries.clear()
        selectedSymbol = bean.currency ?: ""
        // Points with no datetime are dropped, so items lines up with both series index by index;
        // a missing twr or profit plots as 0.
        bean.items.orEmpty().filter { it.datetime != null }.forEach {
            items.add(it)
            lineDataSeries.append(it.datetime, it.twr ?: 0.0)
            columnDataSeries.append(it.datetime, it.profit ?: 0.0)
        }
        // Rescales the axes to fit the new data.
        surface.zoomExtents()
    }

    /** Each day has a deposit and a withdrawal mark as high as its amount; 0 shows none. */
    private fun showBalance(list: List<TradeDataBalanceEquityBean>) = balanceChart.run {
        listOf(balanceDataSeries, equityDataSeries, depositDataSeries, withdrawalDataSeries).forEach { it.clear() }
        beans.clear()
        list.filter { it.dateTime != null }.forEach {
            beans.add(it)
            balanceDataSeries.append(it.dateTime, it.balance ?: 0.0)
            // Missing equity takes the day's balance, e.g. balance 1000 with no equity plots
            // equity 1000; only when both are missing does it plot 0.
            equityDataSeries.append(it.dateTime, it.equity ?: it.balance ?: 0.0)
            depositDataSeries.append(it.dateTime, it.deposit ?: 0.0)
            withdrawalDataSeries.append(it.dateTime, it.withdrawal ?: 0.0)
        }
        surface.zoomExtents()
    }

    private fun showProfit(list: List<TradeDataChartProfitBean>) = profitChart.run {
        statistics.clear()
        // Rows with no start time are dropped and the rest sorted with StartTimeComparator before
        // the columns are built, so each column matches the statistics row at the same index.
        statistics.addAll(list.filter { it.startTime != null }.sortedWith(StartTimeComparator()))
        columnData.clear()
        statistics.forEach { columnData.append(it.startTime, it.profit ?: 0.0) }
        surface.zoomExtents()
    }

    private fun showDurations(list: List<TimeStatisticsBean>) = positionTimeChart.run {
        statistics.clear()
        // Orders with no duration are dropped, and refreshData is called only after the list is
        // filled.
        statistics.addAll(list.filter { it.duration != null })
        refreshData()
        surface.zoomExtents()
    }

    /** What the charts ask of this page: hiding their tips a moment after a touch ends. */
    private val chartHost = object : TradingAnalysisCallback, ChartListener, ColumnChartListener, ChartCallback,
        ScatterChartListener {
        // Getters rather than stored values, so the charts read the fragment's current binding and
        // chart on each access.
        override val fragment get() = this@TradingAnalysisFragment
        override val binding get() = fragment.binding
        override val handler get() = fragment.handler
        override val positionTimeChart get() = fragment.positionTimeChart

        // Removes any pending hide of the yield tip (what 3) that hideTip queued, so the tapped
        // tip stays.
        override fun onEquityLineSingleTapConfirmed(chart: TradeDataChart, index: Int, item: Any, point: PointF) {
            // The tip of the tapped day is shown by YieldTouchModifier; a confirmed tap keeps it up.
            handler.removeMessages(3)
        }

        override fun hideTip() {
            // Each call queues another message without removing an earlier one, so the first
            // pending hide still fires 1.5 s after its own touch.
            handler.sendEmptyMessageDelayed(3, TIP_DELAY)
        }

        override fun hideBalanceTip() {
            handler.sendEmptyMessageDelayed(1, TIP_DELAY)
        }

        override fun hideTips() {
            // ColumnChartListener and ChartCallback both declare hideTips, so this one body serves
            // both, and either chart's call hides the profit tip (0) and the trades-by-symbol tip
            // (4).
            handler.sendEmptyMessageDelayed(0, TIP_DELAY)
            handler.sendEmptyMessageDelayed(4, TIP_DELAY)
        }

        override fun onTouchReleased() {
            handler.sendEmptyMessageDelayed(5, TIP_DELAY)
        }
    }

    override fun onDestroyView() {
        // Pending hides are dropped before the view goes, since their handler reads the binding
        // and charts.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private companion object {
        /** The period the charts cover: 0, the account's whole history. */
        const val PERIOD = 0
        /**
         * Milliseconds between a touch ending and its tip hiding.
         */
        const val TIP_DELAY = 1500L
    }
}
