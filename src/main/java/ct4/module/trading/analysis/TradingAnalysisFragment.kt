package ct4.module.trading.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.listener.ClickHandler
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.trading.analysis.bean.TradeDataStatisticsBean
import ct4.module.trading.analysis.bean.TradeDataSummaryBean
import ct4.module.trading.databinding.TradingAnalysisFragmentBinding
import env.EnvHolder
import format.NumberFormatter
import kotlinx.coroutines.launch
import network.ServiceManager
import trading.api.TradeApi

/**
 * Analysis page of the trading tab: the current account's balance, equity, profit and return,
 * deposits and withdrawals, and its trade counts. Reloads on TRADING_REFRESH_EVENT and on an
 * account change.
 */
class TradingAnalysisFragment : CT4BaseMVPFragment<TradingAnalysisFragmentBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingAnalysisFragmentBinding =
        TradingAnalysisFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragment?.let { binding.ivBrief.setOnClickListener(ClickHandler(it, 20)) }
        LiveEventBus.get<Any?>("TRADING_REFRESH_EVENT").observe(viewLifecycleOwner) { load() }
        LiveEventBus.get<Any?>("TRADE_ACCOUNT_CHANGE").observe(viewLifecycleOwner) { load() }
        load()
    }

    private fun load() {
        val accountId = TradeAccountHelper.loadLastAccount()?.platformAccountCode?.toLongOrNull() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val api = ServiceManager.getService(TradeApi::class.java, EnvHolder.currentEnvData.baseUrl)
                val summary = api.getDataSummary(accountId)
                summary.data?.takeIf { summary.completeSuccess }?.let { showSummary(it) }
                val statistics = api.getTradeStatistics(accountId)
                statistics.data?.takeIf { statistics.completeSuccess }?.let { showStatistics(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showSummary(bean: TradeDataSummaryBean) {
        val digits = TradeAccountHelper.getDefaultDigits()
        binding.tvBalance.text = NumberFormatter.format(digits, bean.balance?.toPlainString(), false)
        binding.tvEquity.text = NumberFormatter.format(digits, bean.equity?.toPlainString(), false)
        binding.tvAllProfit.text = NumberFormatter.format(digits, bean.totalProfit?.toPlainString(), true)
        binding.tvAllYield.text = bean.totalYield?.let { String.format("%.2f%%", it * 100) } ?: "- -"
        binding.tvDayProfit.text = NumberFormatter.format(digits, bean.dayProfit?.toPlainString(), true)
        binding.tvDeposit.text = NumberFormatter.format(digits, bean.deposit?.toPlainString(), false)
        binding.tvWithdraw.text = NumberFormatter.format(digits, bean.withdrawal?.toPlainString(), false)
    }

    private fun showStatistics(bean: TradeDataStatisticsBean) {
        binding.tvTradeCount.text = (bean.tradeCount ?: 0).toString()
        binding.tvWin.text = (bean.winCount ?: 0).toString()
        binding.tvLoss.text = (bean.lossCount ?: 0).toString()
        binding.tvOrderCount.text = (bean.orderCount ?: 0).toString()
        binding.tvTradeCountDay.text = String.format("%.2f", bean.tradeCountPerDay ?: 0.0)
        binding.tvPositionTime.text = bean.avgPositionTime?.let { time.DurationFormatter.formatDuration(it) } ?: "- -"
    }
}
