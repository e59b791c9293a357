/*
 * Bottom-sheet menu for one stock, offering its detail page, the trade panel, a chart, and a
 * watchlist entry. The watchlist entry is hidden when no trade account can be loaded. With
 * showWatchlistEntry, tapping it only hands an UpdateWatchlistParam to onSelected. Without it,
 * tapping opens RemoveWatchlistDialog, whose confirm runs RemoveWithGroupAction and calls
 * presenter.removeOptional. The presenter's success callbacks write groupId and selected back into
 * the bean the caller passed in, so the caller sees the new state.
 */
package ct4.module.market.common.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ct4.common.entity.market.StockDataBean
import ct4.common.user.TradeAccountHelper
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.module.market.R
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.MkDialogWatchlistBottomBinding
import ct4.module.simulation.utils.StockDetailHelper
import app.support2.NumberFormatter
import ct4.module.market.market.list.OpenChartAction

/**
 * 行情底部菜单
 */
class WatchlistBottomMenuDialog(
    val bean: StockDataBean,
    val showWatchlistEntry : Boolean,
    val menuType : Int,
    private val onSelected : ((UpdateWatchlistParam) -> Unit)?
) : CT4BaseMVPBottomSheetDialog<MkDialogWatchlistBottomBinding>(),WatchlistUpdateView{
    /**
     * This presenter is reached from the remove actions below. Its results arrive in the
     * WatchlistUpdateView callbacks.
     */
    val presenter by providePresenter<ModifyWatchlistPresenter>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MkDialogWatchlistBottomBinding {
        return MkDialogWatchlistBottomBinding.inflate(inflater,container,false)
    }

    override fun initView(view: View) {
        if (showWatchlistEntry){
            binding.tvWatchlist.text = NumberFormatter.getStringById(R.string.market_add_optional)
        }
        binding.header.setTitleTextAppearance(R.style.text_style_G_R_14_c3)
        binding.header.setTitle("${bean.symbolShowName()}:${bean.stockShowName()}")
        binding.tvToDetail.setOnClickListener {
            dismiss()
            StockDetailHelper.skip(it.context, bean.symbolId, bean.exchange)
        }

        // Visibility is set after the label, so without an account the entry stays hidden in both
        // modes.
        binding.tvWatchlist.visibility = if (TradeAccountHelper.loadLastAccount() == null) View.GONE else View.VISIBLE
        binding.tvWatchlist.setOnClickListener {
            if (showWatchlistEntry){
                val groupId = this.bean.groupId
                // -1 marks a stock that is in no group and is sent as 0. For example, -1 becomes
                // 0, while 5 stays 5.
                onSelected?.invoke(UpdateWatchlistParam(if (groupId != -1L) groupId else 0L,this.bean.symbolId))
                dismiss()
            }else{
                RemoveWatchlistDialog(it.context, RemoveWithGroupAction(this)).showConfirm()
            }
        }
        binding.tvTrade.setOnClickListener {
            dismiss()
            StockDetailHelper.skipToTradePanel(it.context, bean.symbolId, bean.exchange)
        }
        binding.toChart.setOnClickListener {
            dismiss()
            OpenChartAction(bean, 0)
        }
    }

    /**
     * The add, update and list-remove callbacks defer to the WatchlistUpdateView default bodies.
     */
    override fun onAddListSuccess(params: MutableList<UpdateWatchlistParam>) {
        super.onAddListSuccess(params)
    }

    override fun onUpdateListSuccess(params: MutableList<UpdateWatchlistParam>) {
        super.onUpdateListSuccess(params)
    }

    /**
     * The bean is updated and the sheet closed before onSelected sees the result.
     */
    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
        val groupId = param.groupId
        bean.groupId = groupId
        bean.selected = 1
        dismiss()
        onSelected?.invoke(param)
    }

    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
        // -1 and 0 mark the stock as being in no group and not selected.
        bean.groupId = -1
        bean.selected = 0
        dismiss()
        ToastUtils.show(getString(R.string.market_cancel_watch_success))
    }

    override fun onRemoveListSuccess(param: MutableList<UpdateWatchlistParam>) {
        super.onRemoveListSuccess(param)
    }


    override fun onGroupCreated(group: WatchlistGroup) {
    }

    /**
     * Unlike RemoveWithGroupAction, this sends bean.groupId unchanged, even when it is -1.
     */
    class RemoveAction(private val dialog: WatchlistBottomMenuDialog) : () -> Unit{
        override fun invoke() {
            dialog.presenter.removeOptional(UpdateWatchlistParam(dialog.bean.groupId,dialog.bean.symbolId), true, true)
        }
    }
    class RemoveWithGroupAction(private val dialog: WatchlistBottomMenuDialog) : (Boolean) -> Unit{
        override fun invoke(removeWithGroup: Boolean) {
            // 未分组(-1)时按默认分组 0 处理. Ticked, it is sent as group 0 (All), which takes it out
            // of every group.
            val groupId = dialog.bean.groupId
            // For example, with groupId 5 and the toggle off, group 5 is sent.
            dialog.presenter.removeOptional(UpdateWatchlistParam(if (removeWithGroup || groupId == -1L) 0L else groupId,dialog.bean.symbolId), true, true)

        }
    }
}
