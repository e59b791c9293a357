package app.lib.ui.widget.input

import android.os.CountDownTimer
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import ct4.lib.ui.R

/**
 * Counts down 60 seconds in one-second ticks on the resend label of the given view, showing the
 * seconds left. When it ends, it restores a plain, enabled label.
 */
class ResendCountDownTimer(private val view : VerificationCodeEditText) : CountDownTimer(60000,1000) {

    override fun onFinish() {
        // The flag is cleared before the label is reset.
        view.isCountingDown = false

        view.binding.tvEnd.text = StringUtils.getStringSafe(R.string.common_resend)
        view.binding.tvEnd.isEnabled = true
        view.binding.tvEnd.setTextColor(com.galvenia.common.utils.ResourceUtils.getColor(R.color.font_c6))
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59,600 ms shows 59.
        val remainValue = millisUntilFinished/1000
        view.binding.tvEnd.text =
            "${StringUtils.getStringSafe(R.string.common_resend)}(${remainValue})"

        view.binding.tvEnd.setTextColor(ResourceUtils.getColor(R.color.grey_g4))
    }
}
