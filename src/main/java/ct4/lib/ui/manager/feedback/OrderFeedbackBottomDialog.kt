/*
 * Shows a short-lived card reporting the result of a trade order. showFeedback picks the icon,
 * title, body text and display time from the order's feedbackType, or from dealReason when that
 * type is null. It then adjusts the layout, shows the dialog and schedules its dismissal. Each
 * time the dialog is shown, the bottom-sheet container is moved out of the dialog into the host
 * activity's content view, and it is moved back on dismiss. dispatchTouchEvent can pass touches
 * outside the card to a caller-supplied listener. The companion turns a JSON string with "state"
 * and "data" fields into an OrderInfoBean and posts it on the "PUSH_TRADE_ORDER" LiveEventBus
 * channel.
 */
package ct4.lib.ui.manager.feedback

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.evretra.commonlib.utils.ScreenUtil
import androidx.constraintlayout.widget.ConstraintLayout
import app.thread.ThreadUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.ResourceUtils
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.common.utils.LogUtils
import ct4.lib.ui.R
import ct4.lib.ui.databinding.TradingDialogOrderBottomBinding
import density.DensityUtil
import format.NumberFormatter
import org.json.JSONObject
import resource.getContextString
import resource.getFormattedString
import viewext.setRadiusAndShadow
import java.math.BigDecimal

/**
 * When outsideTouchListener is non-null, touches that land outside the card are copied and handed
 * to it instead of being processed by the dialog; when it is null, every touch goes through normal
 * dialog dispatch.
 */
class OrderFeedbackBottomDialog(context: Context, private val outsideTouchListener: ((MotionEvent) -> Unit)? = null) :
    BottomSheetDialog(context, ct4.lib.ui.R.style.cornerBottomSheetDialog) {

    /**
     * The binding is inflated without a parent; its root becomes the dialog's content view in
     * init, and every later call rewrites the same views.
     */
    private val binding = TradingDialogOrderBottomBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        setContentView(binding.root)
        // A full-screen window lets the root cover the whole screen, so a tap anywhere that
        // reaches the root closes the dialog through the listener below.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Clearing the dim flag keeps the screen behind the card at normal brightness while the
        // card is up.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        binding.root.setOnClickListener { dismiss() }
        binding.ivClose.setOnClickListener { dismiss() }

        // Runs on every show, after the sheet views exist, so the container lookup below can
        // succeed.
        setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val container = bottomSheetDialog.findViewById<FrameLayout?>(com.google.android.material.R.id.container)
            container?.let {
                // If the dialog was built with a non-Activity context, return@let skips the move
                // and the container stays inside the dialog window.
                val content = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) ?: return@let
                // The original parent is captured here because the dismiss listener needs it to
                // put the container back.
                val originalParent = it.parent as ViewGroup
                originalParent.removeView(it)
                // After this, the card is drawn inside the activity's own view hierarchy rather
                // than in the dialog window.
                content.addView(it)
                // On dismiss the container goes back into the dialog so the card leaves the activity.
                setOnDismissListener { _ ->
                    content.removeView(it)
                    // Putting the container back is what lets the findViewById lookup on the next
                    // show find it in the dialog again. Each show installs a new dismiss listener
                    // that replaces the previous one.
                    originalParent.addView(it)
                }
            }
        }
    }

    /**
     * Returns without showing anything when the account check fails, when feedbackType is not a
     * listed value, or when feedbackType is null and dealReason is not 3, 11, 16 or 17. Otherwise
     * it fills the views, shows the dialog and schedules dismissal.
     */
    fun showFeedback(data: OrderInfoBean) {
        // 只有正常账户才有反馈
        val currentSelectedAccount = TradeAccountHelper.loadLastAccount()
        // If a last account exists and isCreate is false, only type 14 continues. When no account
        // is stored, null == false is false, so the check passes and every type proceeds.
        if (currentSelectedAccount?.isCreate == false && data.feedbackType != 14) {
            return
        }
        // 计时关闭时间
        var duration = 1300
        when (data.feedbackType) {
            /**市价单成功 */
            0 -> {
                // The string template gives the text "null" when uniqueCode is null.
                binding.tvTitle.text = "${data.uniqueCode}"
                binding.tvContent.text = getFormattedString(
                    R.string.trading_order_market_detail,
                    data.realOpenPrice,
                    data.orderType?.let {
                        // 1, 3 and 5 are the sell kinds in the label table used below (Sell, Sell
                        // Limit, Sell Stop), so any other value reads as buy. A null orderType
                        // yields an empty direction.
                        if (it in listOf(1, 3, 5)) {
                            getContextString(ct4.common.R.string.market_trade_direction_sell)
                        } else {
                            getContextString(ct4.common.R.string.market_trade_direction_buy)
                        }
                    } ?: "",
                    data.decimalPrecisionTicket
                )
            }
            /**市价单失败 */
            1 -> {
                // Failure branches share one pattern: a longer duration, the failure icon, a fixed
                // title and the server-supplied feedbackMessage as the body.
                duration = 2000
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_order_market_order_failed)
                binding.tvContent.text = data.feedbackMessage
            }
            /**平仓成功 */
            2 -> {
                binding.tvTitle.text = getFormattedString(R.string.trading_order_closed_symbol, "${data.uniqueCode}")
                // When no account is stored, the currency part of the text is empty.
                val currency = TradeAccountHelper.loadLastAccount()?.currency ?: ""
                // Prices and profit are formatted to the symbol's digits, with 2 digits when
                // digits is null.
                val closePrice = NumberFormatter.formatDigits(
                    data.digits ?: 2,
                    data.realClosePrice.toString(),
                    false
                )
                val profitStr = NumberFormatter.formatDigits(data.digits ?: 2, data.profit.toString(), false)
                // A null profit takes the loss wording, and zero takes the profit wording. For
                // example, profit -1.5 gives the loss text and 0 gives the profit text.
                binding.tvContent.text = if (data.profit == null || data.profit!! < BigDecimal.ZERO) {
                    getFormattedString(
                        R.string.trading_order_close_position_loss,
                        closePrice,
                        data.decimalPrecisionTicket,
                        data.uniqueCode,
                        profitStr,
                        currency
                    )
                } else {
                    getFormattedString(
                        R.string.trading_order_close_position_profit,
                        closePrice,
                        data.decimalPrecisionTicket,
                        data.uniqueCode,
                        profitStr,
                        currency
                    )
                }
            }
            /**平仓失败 */
            3 -> {
                duration = 2000
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_order_close_failed)
                binding.tvContent.text = data.feedbackMessage
            }
            /**挂单成功 */
            4 -> {
                binding.tvTitle.text = getContextString(R.string.trading_order_pending_created)
                binding.tvContent.text = getFormattedString(
                    R.string.trading_order_pending_detail,
                    data.pendingPrice,
                    when (data.orderType) {
                        // Maps orderType 0–5 to an English label; any other value, including null,
                        // gives an empty label.
                        0 -> "Buy"
                        1 -> "Sell"
                        2 -> "Buy Limit"
                        3 -> "Sell Limit"
                        4 -> "Buy Stop"
                        5 -> "Sell Stop"
                        else -> ""
                    },
                    data.decimalPrecisionTicket,
                    data.uniqueCode
                )
            }

            /**挂单失败 */
            5 -> {
                duration = 2000
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_order_limit_order_failed)
                binding.tvContent.text = data.feedbackMessage
            }

            /**修改挂单成功 */
            8 -> {
                // Only the title is set here, so the body keeps whatever text the view already
                // holds; if that is empty, the title gets centred further down.
                binding.tvTitle.text = getContextString(R.string.trading_order_pending_change)
            }

            /**修改挂单失败 */
            15, 16 -> {
                duration = 2000
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_order_limit_order_change_fail)
                binding.tvContent.text = data.feedbackMessage
            }

            /**已平仓 */
            9 -> {
                binding.tvTitle.text = getContextString(R.string.trading_order_closed)
                binding.tvContent.text = data.feedbackMessage
            }

            /**平仓失败 */
            10 -> {
                duration = 2000
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_order_closed_fail)
                binding.tvContent.text = data.feedbackMessage
            }

            /**全部平仓失败 */
            11 -> {
                duration = 2000
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_order_closed_all_fail)
                binding.tvContent.text = data.feedbackMessage
            }

            /**取消挂单失败 */
            13 -> {
                duration = 2000
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_order_limit_order_cancel_fail)
                binding.tvContent.text = data.feedbackMessage
            }
            /**订单价格有变化 */
            7 -> {
                binding.tvTitle.text = getContextString(R.string.trading_order_market_change)
            }
            /**挂单已取消，附带原因 */
            12 -> {
                binding.tvTitle.text = getContextString(R.string.trading_order_limit_order_canceled)
                binding.tvContent.text = data.feedbackMessage
            }
            /**挂单已取消 */
            6 -> {
                binding.tvTitle.text = getContextString(R.string.trading_order_limit_order_canceled)
            }
            // This is the one type allowed past the account check above. It always shows the
            // failure icon and two fixed strings.
            14 -> {
                binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                binding.tvTitle.text = getContextString(R.string.trading_readOnlyAccount_trade_forbiden_title)
                binding.tvContent.text = getContextString(R.string.trading_readOnlyAccount_trade_forbiden_content)
            }

            // A null feedbackType falls back to dealReason. Any other dealReason returns before
            // show is called.
            null -> {
                val dealReason = data.dealReason
                when (dealReason) {
                    3 -> {
                        // 开仓成功
                        binding.tvTitle.text = getContextString(R.string.trading_order_pending_opened)
                        val bean = TradeAccountHelper.loadLastAccount()
                        // The template gives "null" when no account is stored.
                        val accountNum = "${bean?.accountNum}"
                        binding.tvContent.text = getFormattedString(
                            R.string.trading_order_pending_executed,
                            when (data.orderType) {
                                0 -> "Buy"
                                1 -> "Sell"
                                2 -> "Buy Limit"
                                3 -> "Sell Limit"
                                4 -> "Buy Stop"
                                5 -> "Sell Stop"
                                else -> ""
                            },
                            data.decimalPrecisionTicket,
                            data.uniqueCode,
                            data.realOpenPrice,
                            accountNum
                        )
                    }

                    // Uses the same format string as the success case, but fills the price slot
                    // with pendingPrice instead of realOpenPrice.
                    11 -> {
                        // 开仓失败
                        binding.ivSuccess.setImageResource(ct4.lib.ui.R.drawable.trade_ic_result_failure)
                        duration = 2000
                        binding.tvTitle.text = getContextString(R.string.trading_order_pending_open_failed)
                        val bean = TradeAccountHelper.loadLastAccount()
                        val accountNum = "${bean?.accountNum}"
                        binding.tvContent.text = getFormattedString(
                            R.string.trading_order_pending_executed,
                            when (data.orderType) {
                                0 -> "Buy"
                                1 -> "Sell"
                                2 -> "Buy Limit"
                                3 -> "Sell Limit"
                                4 -> "Buy Stop"
                                5 -> "Sell Stop"
                                else -> ""
                            },
                            data.decimalPrecisionTicket,
                            data.uniqueCode,
                            data.pendingPrice,
                            accountNum
                        )
                    }

                    16 -> {
                        // 止损
                        binding.tvTitle.text = getFormattedString(R.string.trading_order_stop_loss, "${data.uniqueCode}")
                        // Formatting matches the close case: the symbol's digits, or 2 when digits
                        // is null.
                        val profit = NumberFormatter.formatDigits(data.digits ?: 2, data.profit.toString(), false)
                        val currency = TradeAccountHelper.loadLastAccount()?.currency ?: ""

                        val bean = TradeAccountHelper.loadLastAccount()
                        val accountNum = "${bean?.accountNum}"
                        binding.tvContent.text = getFormattedString(
                            R.string.trading_order_stop_loss_detail,
                            when (data.orderType) {
                                0 -> "Buy"
                                1 -> "Sell"
                                2 -> "Buy Limit"
                                3 -> "Sell Limit"
                                4 -> "Buy Stop"
                                5 -> "Sell Stop"
                                else -> ""
                            },
                            data.decimalPrecisionTicket,
                            profit,
                            currency,
                            accountNum
                        )
                    }

                    17 -> {
                        // 止盈
                        binding.tvTitle.text = getFormattedString(R.string.trading_order_take_profit, "${data.uniqueCode}")
                        val profit = NumberFormatter.formatDigits(data.digits ?: 2, data.profit.toString(), false)
                        val currency = TradeAccountHelper.loadLastAccount()?.currency ?: ""

                        val bean = TradeAccountHelper.loadLastAccount()
                        val accountNum = "${bean?.accountNum}"
                        binding.tvContent.text = getFormattedString(
                            R.string.trading_order_take_profit_detail,
                            when (data.orderType) {
                                0 -> "Buy"
                                1 -> "Sell"
                                2 -> "Buy Limit"
                                3 -> "Sell Limit"
                                4 -> "Buy Stop"
                                5 -> "Sell Stop"
                                else -> ""
                            },
                            data.decimalPrecisionTicket,
                            profit,
                            currency,
                            accountNum
                        )
                    }

                    else -> return
                }
            }

            else -> return
        }
        // An empty body is hidden, and the title is pinned to both the top and bottom of its
        // parent with 22dp margins so it sits vertically centred in the card.
        if (binding.tvContent.text.isEmpty()) {
            binding.tvContent.visibility = View.GONE
            // 文字垂直居中
            val layoutParams = binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topMargin = ScreenUtil.dp2px(22)
            layoutParams.bottomMargin = ScreenUtil.dp2px(22)
            binding.tvTitle.layoutParams = layoutParams
        }
        // handleH5Order sets needAddHeight, so cards from that path sit 120dp above the bottom
        // edge.
        if (data.needAddHeight) {
            val layoutParams = binding.clCard.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = ScreenUtil.dp2px(120)
            binding.clCard.layoutParams = layoutParams
        }
        // The delayed dismiss also fires the dismiss listener, which moves the container back into
        // the dialog.
        show()
        ThreadUtils.postDelayed2({
            dismiss()
        }, duration.toLong())
    }

    /**
     * Uses screen coordinates on both sides: rawX/rawY of the touch against the card's on-screen
     * position plus its size. For example, with the card at (0, 1500) and a size of 1080×300, a
     * touch at y = 1400 counts as outside; points on the edges count as inside.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (outsideTouchListener != null){
            val x = ev.rawX
            val y = ev.rawY
            // 卡片尺寸
            val intArray = IntArray(2)
            binding.clCard.getLocationOnScreen(intArray)
            val startX = intArray[0].toFloat()
            val startY = intArray[1].toFloat()
            val endX = startX + binding.clCard.width
            val endY = startY + binding.clCard.height
            if(x < startX || x > endX || y < startY || y > endY){
                // The listener gets a copy because the original event can be recycled once
                // dispatch returns.
                val copyEvent = MotionEvent.obtain(ev)
                outsideTouchListener.invoke(copyEvent)
                // Returning false without calling super means the dialog never sees this touch, so
                // the root's dismiss click does not fire for it.
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Runs once the dialog window is attached. It restyles the card and forces the sheet to cover
     * the full height in the expanded state.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 卡片阴影
        binding.clCard.setRadiusAndShadow(ResourceUtils.getColor(R.color.dialog_bg) , DensityUtil.dpToPx(8f) , ResourceUtils.getColor(R.color.grey_shadow) , DensityUtil.dpToPx(8f) , DensityUtil.dpToPx(1f) , DensityUtil.dpToPx(1f))
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val bottomSheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val layoutParams = it.layoutParams
            // The layout params object is changed in place, so the sheet takes the full window
            // height when it is next laid out.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = BottomSheetBehavior.from(it)
            // skipCollapsed makes a hiding sheet go straight to hidden instead of stopping at the
            // collapsed state.
            behavior.skipCollapsed = true

            // 配置 BottomSheetBehavior
            behavior.isFitToContents = true  // 使内容适应内容大小
            // Setting the expanded state here makes the card appear fully open, with no peek step
            // first.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED  // 展开状态
        }
    }

    companion object {

        const val defaultCode = 0

        @JvmStatic
        fun handleH5Order(content: String){
            try {
                val json = JSONObject(content)
                // optInt returns 0 when "state" is missing, so such a payload is treated as
                // feedbackType 0.
                val state = json.optInt("state")
                val data = json.optString("data")
                val orderInfo: OrderInfoBean =
                    Gson().fromJson(data, object : TypeToken<OrderInfoBean>() {}.type)
                orderInfo.feedbackType = state
                // feedbackMessage falls back to "error" when the parsed bean has no message.
                orderInfo.feedbackMessage = orderInfo.message ?: "error"
                // 上移
                orderInfo.needAddHeight = true
                LogUtils.log("TradeOrder" , "通过H5下单========>${content}")
                // Subscribers on the "PUSH_TRADE_ORDER" channel receive the bean with
                // feedbackType, feedbackMessage and needAddHeight already set.
                LiveEventBus.get<OrderInfoBean>("PUSH_TRADE_ORDER").post(orderInfo)
            }catch (e: Exception){
                // Any parse or cast failure is logged together with the raw content, and nothing
                // is posted.
                LogUtils.log("TradeOrder" , "通过H5下单catch========>$content==失败原因==>${e.message}")
            }
        }
    }

}
