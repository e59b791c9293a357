/*
 * Every show variant ends in show(text) or showWithIcon. Each checks the text on the calling
 * thread, then builds the toast inside onMain with the application context, so callers need no
 * activity or Looper of their own.
 */
package ct4.common.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import aop.advice2.AppUtils

/**
 * Short toasts from any thread; a null or empty text shows nothing.
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun onMain(block: () -> Unit) {
        // On the main thread the toast is made at once. From any other thread the block is posted
        // to the main looper, because a Toast has to be created and shown on a thread with a
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        onMain { Toast.makeText(AppUtils.getApplication(), text, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        // The string is looked up before the empty check, so a resource whose text is empty shows
        // nothing.
        show(AppUtils.getApplication().getString(resId))
    }

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToastRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showResource(@StringRes resId: Int) = show(resId)

    /** A toast with the icon above the text, long when isLong. */
    @JvmStatic
    fun showWithIcon(text: CharSequence?, isLong: Boolean, @DrawableRes iconRes: Int) {
        if (text.isNullOrEmpty()) return
        onMain {
            val context = AppUtils.getApplication()
            val textView = TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            }
            // The TextView, with the icon as its top drawable, is the whole toast content, centred
            // on screen. Setting a custom view is deprecated for toasts, hence the suppression.
            @Suppress("DEPRECATION")
            Toast(context).apply {
                duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                view = textView
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        }
    }
}
