/*
 * Handles three unrelated clicks chosen by kind. For each kind, owner and data are cast to a
 * different type, so a mismatched pair fails with a ClassCastException. Kind 0 opens a symbol
 * picker under an EventMarketGroupView's filter. Kind 1 writes a close volume into a
 * ClosePositionDialog for the clicked fraction button. Any other kind sends a comment's video id
 * to the presenter.
 */
package com.evretra.bls.news.mergeCalendarList.dialog.widget

import android.view.Gravity
import android.view.View
import format.NumberFormatter
import com.evretra.bls.uilib.dialog.CommonSpinnerPopup
import com.evretra.bls.video.minecomment.entity.MineCommentBean
import com.evretra.bls.video.minecomment.view.MineCommentAdapter
import com.evretra.commonlib.utils.ScreenUtil
import ct4.module.trading.close.ClosePositionDialog
import ct4.module.trading.databinding.TradingDialogClosePositionBinding
import java.math.RoundingMode

class ActionClickListener(
    private val kind: Int,
    private val owner: Any,
    private val data: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val self = owner as EventMarketGroupView
                val selected = data!! as ArrayList<String>
                val popup = CommonSpinnerPopup(CommonSpinnerPopup.PopupOptions(self.binding.filter).apply {
                    items = selected
                    // The current filter label must equal one of the items; otherwise indexOf
                    // returns -1 and the lookup throws.
                    this.selected = selected[selected.indexOf(self.binding.tvFilter.getText())]
                    showDivider = true
                    // The popup is at least 100dp wide and grows to the filter's measured width
                    // when that is larger.
                    width = maxOf(ScreenUtil.dp2px(100F), self.binding.filter.measuredWidth)
                    gravity = Gravity.TOP or Gravity.START
                    offsetY = ScreenUtil.dp2px(6F)
                    offsetX = -ScreenUtil.dp2px(18F)
                    callback = FilterSelectedHandler(self)
                })
                popup.showAtAnchor()
            }
            1 -> {
                val self = data!! as ClosePositionDialog
                // owner maps each fraction button to the divisor applied to the ticket; every
                // button's selection state is set, but only the clicked one writes a volume.
                val xBinding = owner as Map<View, Int>
                for (view in xBinding.keys) {
                    view.isSelected = view === v
                    if (view === v) {
                        val divideBy = xBinding[view]!!
                        // Falls back to parsing volumeStepText when volumeStep is null.
                        val step = self.volumeStep ?: self.volumeStepText.toDouble()
                        if (self.ticket != null && self.minVolume != null) {
                            // A ticket below minVolume, or a divisor of 1, skips to writing the
                            // whole ticket below.
                            if (!(self.ticket!! < self.minVolume!!) && divideBy != 1) {
                                if (self.ticket!! / divideBy <= self.minVolume!!) {
                                    val binding = self.binding as TradingDialogClosePositionBinding
                                    binding.etValue.setText(NumberFormatter.format(self.minVolume.toString(), self.decimalPlaces, false, false))
                                    self.onVolumeInputChanged()
                                    // continue keeps the full-ticket write below from overwriting
                                    // the minimum just set.
                                    continue
                                }
                                // Example: ticket 1.0, divisor 4, two decimal places and step 0.1
                                // give 1.0/4 floored to 0.25, then 0.25/0.1 floored to 2 steps,
                                // then 2×0.1 written as "0.20"; going through strings keeps the
                                // BigDecimal free of binary double digits.
                                val ticket = self.ticket!!.toString().toBigDecimal().divide(divideBy.toString().toBigDecimal(), self.decimalPlaces, RoundingMode.FLOOR)
                                val times = ticket.divide(step.toString().toBigDecimal(), 0, RoundingMode.FLOOR) * step.toString().toBigDecimal()
                                val volume = times.setScale(self.decimalPlaces, RoundingMode.FLOOR).toPlainString()
                                (self.binding as TradingDialogClosePositionBinding).etValue.setText(volume)
                                self.onVolumeInputChanged()
                                continue
                            }
                            val binding = self.binding as TradingDialogClosePositionBinding
                            binding.etValue.setText(NumberFormatter.format(self.ticket.toString(), self.decimalPlaces, false, false))
                            self.onVolumeInputChanged()
                        }
                    }
                }
            }
            else -> {
                val self = owner as MineCommentAdapter.MineCommentViewHolder
                val data = data as MineCommentBean
                // Only comments that carry a video react to the click.
                if (data.video != null) {
                    self.getOuter().presenter.p2vClickVideo(data.video.videoId)
                }
            }
        }
    }
}
