/*
 * Shows one group of trade accounts in a RecyclerView, using one layout for every row type and
 * showing only the header, account or footer section that the bean's itemType selects. updateItems
 * replaces the whole list, onBindViewHolder fills the visible section, and a partial bind with a
 * TradeAccountInfoBean payload only redraws the two value texts. Taps are not handled here: they
 * are passed to the four callback fields, which the owner sets.
 */
package ct4.module.mine.trade.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.module.mine.R
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.ui_helper.setPriceColor
import ct4.module.mine.databinding.MineItemTradeAccountBinding
import format.NumberFormatter

/**
 * One group of the account management list: a header row (itemType 1, tap collapses the group),
 * the account rows (itemType 0) and a footer row (itemType 2, tap hides or shows the expired
 * accounts). An account row opens its details; its button connects it.
 */
class AccountManagementAdapter : RecyclerView.Adapter<AccountManagementAdapter.AccountViewHolder>() {

    /**
     * Invoked by a tap on a header row (itemType 1).
     */
    var onRefresh: (() -> Unit)? = null
    /**
     * Invoked by a tap on a footer row (itemType 2).
     */
    var onItemClick: (() -> Unit)? = null
    /**
     * Invoked with the bean when an account row's body is clicked; it is wired to a plain click
     * listener, not a long click.
     */
    var onItemLongClick: ((TradeAccountInfoBean) -> Unit)? = null
    /**
     * Handed, with the bean, to the ConnectingClickListener of the connect button.
     */
    var onItemSelect: ((TradeAccountInfoBean) -> Unit)? = null

    private val items = ArrayList<TradeAccountInfoBean>()

    fun updateItems(list: List<TradeAccountInfoBean>) {
        items.clear()
        items.addAll(list)
        // The whole list is rebound, so positions used by later payload updates refer to this new
        // list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The row's itemType is the view type: 0 account, 1 header, 2 footer.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    /**
     * Every view type inflates the same layout, and onBindViewHolder picks the visible section.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder =
        AccountViewHolder(MineItemTradeAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val bean = items[position]
        val b = holder.binding
        b.layoutHeader.visibility = if (bean.itemType == 1) View.VISIBLE else View.GONE
        b.layoutAccount.visibility = if (bean.itemType == 0) View.VISIBLE else View.GONE
        b.tvFooter.visibility = if (bean.itemType == 2) View.VISIBLE else View.GONE
        when (bean.itemType) {
            1 -> {
                b.tvHeader.text = bean.showName
                // The arrow is turned -90 degrees while itemIsSelect is true and left straight
                // otherwise.
                b.ivHeaderArrow.rotation = if (bean.itemIsSelect) -90f else 0f
                b.layoutHeader.setOnClickListener { onRefresh?.invoke() }
            }
            2 -> {
                // When itemIsSelect is true the footer shows the show-expired text, otherwise the
                // hide-expired text.
                b.tvFooter.text = holder.getString(
                    if (bean.itemIsSelect) R.string.mine_account_show_expired else R.string.mine_account_hide_expired
                )
                b.tvFooter.setOnClickListener { onItemClick?.invoke() }
            }
            else -> bindAccount(holder, bean)
        }
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the last payload counts. No payload, or one that is not a TradeAccountInfoBean,
        // falls back to a full bind.
        val update = payloads.lastOrNull() as? TradeAccountInfoBean
        if (update == null) {
            onBindViewHolder(holder, position)
            return
        }
        // Only the value texts are redrawn from the payload bean, and digits defaults to 2 when
        // null.
        bindValues(holder, update.accountProfitLoss?.toString(), update.accountPosition?.toString(), update.digits ?: 2)
    }

    private fun bindAccount(holder: AccountViewHolder, bean: TradeAccountInfoBean) {
        val b = holder.binding
        b.tvAccountNum.text = bean.accountNum?.toString().orEmpty()
        b.tvServer.text = bean.platformServerName.orEmpty()
        b.tvTag.text = holder.getString(
            when (bean.isReal) {
                1 -> R.string.common_account_real
                3 -> R.string.mine_contest
                else -> R.string.common_account_demo
            }
        )
        bindValues(holder, bean.netWorth?.toString(), bean.profitAndLoss?.toString(), bean.digits ?: 2)
        b.layoutNum.visibility = View.VISIBLE
        // connectionStatus 2 shows the failure icon and status text, and any other value hides
        // them.
        b.ivFail.visibility = if (bean.connectionStatus == 2) View.VISIBLE else View.GONE
        b.tvStatus.visibility = if (bean.connectionStatus == 2) View.VISIBLE else View.GONE
        b.tvStatus.text = holder.getString(R.string.mine_account_connect_fail)
        b.tvStatus.setTextColor(holder.getColor(ct4.lib.ui.R.color.font_c8))
        // Connected needs connectionStatus 1 and the same accountNum as the last saved account, so
        // a status of 1 on a different account still shows the connect button.
        val connected = bean.connectionStatus == 1 &&
            TradeAccountHelper.loadLastAccount()?.accountNum == bean.accountNum
        // Order matters: an account whose accountStatus is not 1 shows expired even if it is
        // connected. In the else case, connectionStatus 2 on an active account shows connect-again
        // with a click listener, and connectionStatus 0 shows connect.
        when {
            bean.accountStatus != 1 -> {
                b.rtvConnect.text = holder.getString(ct4.lib.ui.R.string.common_account_expired)
                b.rtvConnect.helper.setBackgroundColorNormal(holder.getColor(ct4.lib.ui.R.color.grey_g8))
                // Clearing the listener stops a recycled holder from keeping an earlier connect
                // action.
                b.rtvConnect.setOnClickListener(null)
            }
            connected -> {
                b.rtvConnect.text = holder.getString(R.string.mine_account_connected)
                b.rtvConnect.helper.setBackgroundColorNormal(holder.getColor(ct4.lib.ui.R.color.grey_g8))
                b.rtvConnect.setOnClickListener(null)
            }
            else -> {
                b.rtvConnect.text = holder.getString(
                    if (bean.connectionStatus == 2) R.string.mine_account_connect_again else R.string.mine_account_connect
                )
                b.rtvConnect.setTextColor(holder.getColor(R.color.font_c1))
                b.rtvConnect.helper.setBackgroundColorNormal(holder.getColor(ct4.lib.ui.R.color.theme_t6))
                b.rtvConnect.setOnClickListener(ConnectingClickListener(holder, onItemSelect, bean))
            }
        }
        b.layoutAccount.setOnClickListener { onItemLongClick?.invoke(bean) }
    }

    private fun bindValues(holder: AccountViewHolder, netWorth: String?, profit: String?, digits: Int) {
        val b = holder.binding
        // A null or empty net worth shows "- -"; otherwise it is formatted to digits decimals.
        b.tvNetWorth.text = if (netWorth.isNullOrEmpty()) "- -" else NumberFormatter.formatPrice(netWorth, digits)
        // A positive profit keeps its plus sign and an empty one shows nothing. setPriceColor
        // still gets the raw string, null included.
        b.tvProfit.text = if (profit.isNullOrEmpty()) "" else NumberFormatter.formatPrice(profit, digits, keepPositiveSigh = true)
        b.tvProfit.setPriceColor(profit)
    }

    /**
     * Wraps the binding and reads strings and colours through the item view's context.
     */
    class AccountViewHolder(val binding: MineItemTradeAccountBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getString(@StringRes id: Int): String = itemView.context.getString(id)

        fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(itemView.context, id)
    }
}
