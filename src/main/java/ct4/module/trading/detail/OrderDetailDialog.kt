/*
 * Bottom sheet for a position's details, inflated with the position status layout. The presenter
 * reports back through onDeleteSuccess, which shows a feedback sheet and then closes this dialog.
 */
package ct4.module.trading.detail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.common.push.trade.OrderInfoBean
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.module.trading.databinding.TradingDialogPositionStatusBinding

/**
 * @Description : 订单详情页面 包装订单和持仓操作弹窗
 */
class OrderDetailDialog : CT4BaseMVPBottomSheetDialog<ViewBinding>(), OrderDetailView {

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val binding = mBinding!! as TradingDialogPositionStatusBinding
        // Always throws a NullPointerException.
        throw NullPointerException()
    }

    override fun initView(view: View) {
        (mBinding!! as TradingDialogPositionStatusBinding).run {
            ivChart.setOnClickListener {

            }
            ivTrade.setOnClickListener {

            }
            // 修改保证金
            revise.setOnClickListener {

            }
            // 平仓
            closePosition.setOnClickListener {

            }
        }
    }

    /**
     * Inflates without attaching to group. initView and initData cast mBinding to
     * TradingDialogPositionStatusBinding, so this must keep returning that binding type.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding =
        TradingDialogPositionStatusBinding.inflate(LayoutInflater.from(context), group, false)


    /**
     * Builds the feedback sheet from the host activity, so it is skipped when the dialog is
     * detached. The bean carries only the feedback type.
     */
    override fun onDeleteSuccess() {
        activity?.let { act ->
            val dialog = OrderFeedbackBottomDialog(act, null)
            val bean =
                OrderInfoBean().apply {
                    feedbackType = 6
                }
            dialog.showFeedback(bean)
        }
        // Runs whether or not an activity was present, so the dialog always closes after a
        // successful delete.
        dismiss()
    }

}
