package views

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * View helpers: resources through a view's context, and clicks that ignore taps repeated within
 * CLICK_INTERVAL ms of the last accepted one (one clock for the whole app).
 */
object ViewUtils2 {

    const val CLICK_INTERVAL = 500L

    /** When the last click was let through, in ms since the epoch. */
    @JvmStatic
    var lastClickTime: Long = 0L

    /** True and records the time when enough time has passed since the last accepted click. */
    private fun passes(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime in 0 until CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }

    /** Sets listener on view; taps within the interval of the last accepted one are ignored. */
    @JvmStatic
    fun setSingleClick(listener: View.OnClickListener, view: View) {
        view.setOnClickListener { if (passes()) listener.onClick(it) }
    }

    // The callers name setSingleClick by these names too.
    @JvmStatic fun onClick(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun setOnClick(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun setSafeClick(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun bindClick(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun setOnSingleClick(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun setClickListener(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun click(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun setOnSingleClickListener(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)
    @JvmStatic fun doOnClick(listener: View.OnClickListener, view: View) = setSingleClick(listener, view)

    /**
     * Makes view swallow taps that come within the interval of the last accepted click, whatever
     * click listener it has or gets later.
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun debounce(view: View) {
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && !passes()) {
                val cancel = MotionEvent.obtain(event)
                cancel.action = MotionEvent.ACTION_CANCEL
                v.onTouchEvent(cancel)
                cancel.recycle()
                true
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun setupClickable(view: View) {
        view.isClickable = true
        debounce(view)
    }

    @JvmStatic
    fun getString(@StringRes resId: Int, view: View): String = view.context.getString(resId)

    @JvmStatic
    fun getColor(view: View, @ColorRes resId: Int): Int = ContextCompat.getColor(view.context, resId)

    @JvmStatic
    fun colorV2(view: View, @ColorRes resId: Int): Int = getColor(view, resId)

    /** The view's left edge in screen coordinates. */
    @JvmStatic
    fun getAbsX(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[0]
    }

    /** Focuses the field and opens the soft keyboard for it. */
    @JvmStatic
    fun showSoftInput(editText: EditText) {
        editText.requestFocus()
        editText.setSelection(editText.text?.length ?: 0)
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
