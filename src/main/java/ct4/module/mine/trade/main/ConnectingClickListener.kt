/*
 * Click handler for an account row that first switches the row's views into a connecting state,
 * then hands the row's bean to an optional callback.
 */
package ct4.module.mine.trade.main

import android.view.View

import com.galvenia.common.utils.ResourceUtils

import ct4.common.entity.account.TradeAccountInfoBean
import ct4.lib.ui.R
import app.module.mine.R as MineR


class ConnectingClickListener(
    private val holder: AccountManagementAdapter.AccountViewHolder,
    private val callback: ((TradeAccountInfoBean) -> Unit)?,
    private val bean: TradeAccountInfoBean
) : View.OnClickListener {
    /**
     * Views change before the callback runs; with a null callback only the row's appearance
     * changes and nothing else happens.
     */
    override fun onClick(view: View?) {
        holder.binding.apply {
            rtvConnect.run {
                text = holder.getString(MineR.string.mine_account_connecting)

                helper.setBackgroundColorNormal(holder.getColor(R.color.grey_g8))
            }
            // Number and failure views hide so only the status line shows.
            layoutNum.visibility = View.GONE
            ivFail.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE

            rtvConnect.setTextColor(ResourceUtils.getColor(MineR.color.font_c1))

            tvStatus.apply {
                text = holder.getString(MineR.string.mine_account_connecting_process)
                setTextColor(holder.getColor(R.color.font_c2))
            }
        }
        callback?.invoke(bean)
    }
}
