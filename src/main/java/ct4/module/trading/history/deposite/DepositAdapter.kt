/*
 * Binds balance-history records to rows, one holder per inflated item binding; each bind derives
 * the operation label, the formatted amount and a timestamp from the record alone, so rows keep no
 * state between binds.
 */
package ct4.module.trading.history.deposite

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingItemDepositBinding
import format.NumberFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of the balance history: the operation (its comment, or deposit / withdrawal by the sign of
 * the amount), the amount and the time.
 */
class DepositAdapter(items: MutableList<TradeOrderInfoBean>) :
    BaseQuickAdapter<TradeOrderInfoBean, DepositAdapter.Holder>(items) {

    class Holder(val binding: TradingItemDepositBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): Holder {
        return Holder(TradingItemDepositBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int, item: TradeOrderInfoBean?) {
        item ?: return
        // A null or unparseable profit gives null, which counts as sign 0 below and is labelled a
        // deposit; for example, "-50" is negative and is labelled a withdrawal.
        val amount = item.profit?.toBigDecimalOrNull()
        val context = holder.itemView.context
        holder.binding.tvType.text = item.comment?.takeIf { it.isNotBlank() }
            ?: context.getString(if ((amount?.signum() ?: 0) < 0) R.string.trading_analysis_withdraw else R.string.trading_analysis_deposit)
        holder.binding.tvAmount.text = NumberFormatter.format(TradeAccountHelper.getDefaultDigits(), item.profit ?: "0", false)
        // createTime is preferred and openTime is the fallback, both read as epoch milliseconds.
        // With neither, the time text is empty, and a new formatter in the device locale is built
        // on each bind.
        val time = item.createTime ?: item.openTime
        holder.binding.tvTime.text = time?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(it)) }.orEmpty()
    }
}
