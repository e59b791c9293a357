/*
 * Counts down in one-second ticks, writing the remaining time as minutes and seconds into a text
 * view through the login_tip_frequent template, and hides the view when done.
 */
package ct4.module.login.accountinput.items

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import ct4.module.login.R
import aop.model.ShareBundleHelper

class CountdownTextTimer(
    private val textView: TextView,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Example: 125000 ms gives {x}=2 and {y}=5.
        val seconds = millisUntilFinished / 1000
        val min = seconds / 60
        val second = seconds % 60
        val countdownText = ShareBundleHelper.getString(R.string.login_tip_frequent)
        textView.text = countdownText.replace("{x}", min.toString()).replace("{y}", second.toString())
    }

    override fun onFinish() {
        textView.visibility = View.GONE
    }
}
