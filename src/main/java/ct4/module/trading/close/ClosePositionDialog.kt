/*
 * Bottom-sheet dialog that lets the user close all or part of one open trading position. initData
 * fills the header from the passed order and asks the presenter for the order detail.
 * showOrderDetail then stores the open lots (ticket), the minimum volume and the step, works out
 * how many decimal places to use, and seeds the input. Typing, the plus and minus buttons and the
 * fraction buttons all rewrite the same input, and each change runs onVolumeInputChanged. Confirm
 * fills the shared closeParam and hands it to the presenter; onCloseSuccess and showFeedbackDialog
 * report the outcome.
 */
package ct4.module.trading.close

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.module.main.home.MultiTargetObserver
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.trading.OrderDetailBean
import ct4.common.entity.trading.TradeOrderCloseParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.lib.ui.ui_helper.UiHelper
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingDialogClosePositionBinding
import resource.formattedString
import format.NumberFormatter
import format.TimeFormatter
import java.math.BigDecimal
import java.math.BigInteger

/**
 * orderBean supplies the header values and the orderId used for both the detail request and the
 * close request.
 */
class ClosePositionDialog(val orderBean: TradeOrderInfoBean) :
    CT4BaseMVPBottomSheetDialog<TradingDialogClosePositionBinding>(), MarketLotsCallback {

    // Presenter is scoped to this dialog's ViewModelStore
    val presenter by run {
        val ownerProducer = { this@ClosePositionDialog }
        // The owner is this same dialog, so either branch of the factory lambda reads this
        // dialog's defaultViewModelProviderFactory.
        PresenterLazy(
            ClosePositionPresenter::class,
            this@ClosePositionDialog,
            { ownerProducer().viewModelStore },
            {
                (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: this@ClosePositionDialog.defaultViewModelProviderFactory
            }
        )
    }

    var volumeStep: Double? = null
    var minVolume: Double? = null
    /**
     * Open lots taken from the detail response. It stays null until showOrderDetail runs, and
     * while it is null the fraction buttons and onVolumeInputChanged do nothing.
     */
    var ticket: Double? = null
    val closeParam: TradeOrderCloseParam = TradeOrderCloseParam()
    /**
     * The plus and minus buttons step by this text through BigDecimal, which keeps the sums exact:
     * 0.1 plus 0.01 gives exactly 0.11.
     */
    var volumeStepText = "0.01"

    /**
     * Number of digits used whenever a volume is written to the input. It is 2 until
     * showOrderDetail derives it from the step.
     */
    var decimalPlaces = 2

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return TradingDialogClosePositionBinding.inflate(LayoutInflater.from(context), container, false)
    }

    override fun setupListeners(view: View) {
        binding.ivChart.setOnClickListener {
            dismiss()
        }
        binding.llConfirm.setOnClickListener {
            // Every tap overwrites the fields of the one shared closeParam. An orderId that cannot
            // be parsed is sent as null.
            closeParam.orderId = orderBean.orderId?.toLongOrNull()
            closeParam.orderClosePrice = null
            closeParam.type = 2
            // This local shadows the ticket field: it holds the typed lots, not the open lots.
            val ticket = binding.etValue.text.toString().toDoubleOrNull()
            // Sends the lots typed (capped at the open lots) when above 0.001, otherwise
            // minVolume. If both are null, volume is sent as null.
            closeParam.volume = if ((ticket ?: 0.0) > 0.001) {
                ticket.toString()
            } else {
                minVolume?.toString()
            }
            presenter.tradeOrderClose(closeParam)
        }
        binding.ivDelete.setOnClickListener {
            // Empty or non-numeric input leaves the field unchanged.
            val current = binding.etValue.text.toString().toBigDecimalOrNull() ?: return@setOnClickListener
            // After a manual step the value no longer matches a fraction, so every fraction button
            // is deselected.
            resetVolumeSelection()
            val result = current.subtract(BigDecimal(volumeStepText))
            // With a step of 0.01 and 2 places, 0.05 becomes "0.04". setText fires the watcher, so
            // onVolumeInputChanged caps the result and updates the remaining lots.
            binding.etValue.setText(NumberFormatter.formatDecimal(result.toPlainString(), decimalPlaces, false, false))
        }
        binding.ivAdd.setOnClickListener {
            val current = binding.etValue.text.toString().toBigDecimalOrNull() ?: return@setOnClickListener
            resetVolumeSelection()
            val result = current.add(BigDecimal(volumeStepText))
            binding.etValue.setText(NumberFormatter.formatDecimal(result.toPlainString(), decimalPlaces, false, false))
        }

        binding.etValue.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, including each programmatic setText in this dialog.
                    onVolumeInputChanged()
                }
            })
        }

        val buttonMap: Map<View, Int> = mapOf(
            binding.volume14 to 4,
            binding.volume13 to 3,
            binding.volume12 to 2,
            binding.volumeAll to 1,
        )
        // All starts selected, matching showOrderDetail, which fills in the full open lots.
        binding.volumeAll.isSelected = true
        // Each quick button fills in its fraction of the open lots
        val listener = View.OnClickListener { clicked ->
            val divisor = buttonMap[clicked] ?: return@OnClickListener
            val ticket = ticket ?: return@OnClickListener
            resetVolumeSelection()
            clicked.isSelected = true
            // With open lots of 1.0, the 1/4 button writes 1.0 / 4, which is 0.25.
            binding.etValue.setText(
                NumberFormatter.formatDecimal((ticket / divisor).toString(), decimalPlaces, false, false)
            )
        }
        buttonMap.keys.forEach { it.setOnClickListener(listener) }

        // The account pushes carry the order's price and profit (MultiTargetObserver's close-dialog branch).
        LiveEventBus.get<Any>("PUSH_TRADE_ACCOUNT")
            .observe(this, MultiTargetObserver(this, 3))
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        orderBean.apply {

            // The header lots come from orderBean, not from the detail response, and show "0.00"
            // when the value is missing.
            val volume = this.ticket?.toString() ?: "0.00"

            // The reply arrives in showOrderDetail, which seeds the volume input.
            presenter.getOrderDetail(orderId?.toLongOrNull())

            binding.stockName.text = this.uniqueCode
            binding.stockName2.text = this.symbolName
            binding.tradeDirection.setTradeDirectionStyle(this.orderType?.toIntOrNull())

            binding.lots.setTradeDirectionStyle(this.orderType?.toIntOrNull())

            // The text keeps its own scale: "0.50" has scale 2, so it is shown with two digits.
            binding.lots.text = NumberFormatter.formatNumber(volume, BigDecimal(volume).scale())

            binding.time.text = if (openTime == null) {
                "- -"
            } else {
                TimeFormatter.formatTime(openTime!!, TimeFormatter.getDatePattern())
            }
            binding.profitValue.text = formatProfit
            binding.profitCurrency.text = TradeAccountHelper.loadLastAccount()?.currency

            val profitDouble = this.profit?.toDoubleOrNull()
            val formatStart = if (profitDouble != null && profitDouble != 0.0) {
                3
            } else {
                4
            }
            UiHelper.bindColoredValue(binding.profitValue, this.profit, formatStart)
            UiHelper.bindColoredValue(binding.profitCurrency, this.profit, formatStart)

            binding.openPrice.text = NumberFormatter.formatNumber(
                (this.realOpenPrice ?: "0").toString(),
                this.digits ?: 2
            )

            binding.curPrice.text = NumberFormatter.formatNumber(
                (this.currentPrice ?: "0").toString(),
                this.digits ?: 2
            )

            // This runs after bindColoredValue, so the confirm button takes the profit's colour.
            binding.llConfirm.helper.setBackgroundColorNormal(binding.profitValue.currentTextColor)
            binding.confirm.text = NumberFormatter.formatNumber(
                (this.currentPrice ?: "0").toString(),
                this.digits ?: 2
            )
        }
    }

    override fun showOrderDetail(it: OrderDetailBean) {
        volumeStep = it.volumeStep?.toDouble()
        val ticket = it.ticket?.toDouble()
        minVolume = it.minVolume?.toDouble()
        this.ticket = ticket

        it.volumeStep?.let { volumeStep ->
            volumeStepText = volumeStep.toString()
            // Number of decimal places of the volume step
            decimalPlaces = try {
                val step = BigDecimal(volumeStep.toString())
                // A zero step becomes a plain "0", which gives 0 places.
                val stepStrippedText = (if (step.signum() == 0) {
                    BigDecimal(BigInteger.ZERO, 0)
                } else {
                    // Stripping makes the count ignore padding: a step of 0.010 becomes "0.01",
                    // giving 2 places, and 10 prints plainly as "10", giving 0 places.
                    step.stripTrailingZeros()
                }).toPlainString()
                if (stepStrippedText.contains(".")) {
                    val let = stepStrippedText.substringAfter(".")
                    let.length
                } else {
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        // The input is seeded with the full open lots when known, otherwise with minVolume. Either
        // setText runs onVolumeInputChanged with ticket already stored.
        if (this.ticket != null) {
            binding.etValue.setText(NumberFormatter.formatDecimal(this.ticket!!.toString(), decimalPlaces, false, false))
            NumberFormatter.formatDecimal(this.ticket!!.toString(), decimalPlaces, false, false)
        } else {
            it.minVolume?.let { min ->
                binding.etValue.setText(NumberFormatter.formatDecimal(min.toString(), decimalPlaces, false, false))
            }
        }
    }

    override fun onCloseSuccess(bean: OrderInfoBean) {
        bean.feedbackType = 2
        LiveEventBus.get<OrderInfoBean>("PUSH_TRADE_ORDER").post(bean)
        dismiss()
    }

    override fun showFeedbackDialog(msg: String) {
        // Nothing is shown if the dialog has no context.
        context?.let {
            OrderFeedbackBottomDialog(it, null)
                .showFeedback(OrderInfoBean().apply {
                    feedbackType = 3
                    feedbackMessage = msg
                })
        }
    }

    fun onVolumeInputChanged() {
        val volumeInput = binding.etValue.text.toString()
        val oldLots = volumeInput.toDoubleOrNull()
        val ticket = ticket
        // Text such as "." that is neither a number nor empty leaves the field and the
        // remaining-lots label untouched.
        if ((oldLots != null || volumeInput.isEmpty()) && ticket != null) {
            // Input may not exceed the open lots
            if (oldLots != null && oldLots > ticket) {
                // This setText re-enters the method through the watcher. The second pass sees a
                // value that is no longer above ticket, so the rewrite happens only once.
                binding.etValue.setText(NumberFormatter.formatDecimal(ticket.toString(), decimalPlaces, false, false))
            }

            val currentTicketText = ticket.toString()

            val currentTicketValue = currentTicketText.toBigDecimal()

            if (binding.etValue.text.toString().length > 0) {
                // The field is read again here because the cap above may have rewritten it. With
                // open lots of 1.0 and an input of 0.25, the label shows 0.75.
                val inputTicketValue = binding.etValue.text.toString().toBigDecimal()
                binding.tvLots.text = formattedString(
                    R.string.trading_order_lots_remain,
                    currentTicketValue.subtract(inputTicketValue).toPlainString()
                )
            } else {
                binding.tvLots.text = formattedString(
                    R.string.trading_order_lots_remain,
                    currentTicketValue.toPlainString()
                )
            }

            // Moves the cursor to the end after the programmatic rewrites, so further typing
            // appends.
            binding.etValue.setSelection(binding.etValue.text.toString().length)
        }
    }

    /**
     * Called before every stepped or fraction value. The fraction listener then reselects the
     * button that was tapped.
     */
    fun resetVolumeSelection() {
        binding.volume12.isSelected = false
        binding.volume13.isSelected = false
        binding.volume14.isSelected = false
        binding.volumeAll.isSelected =
            false
    }

}
