package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * On/off switch. Every change of the checked state, by tap or by code, reaches the listeners set
 * here.
 */
open class SlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onPopupSwitchChanged(isChecked: Boolean)
    }

    interface OnSwitchListener {
        fun onSwitch(check: Boolean)
    }

    interface OnToggleListener {
        fun applyShow(show: Boolean)
    }

    private var checkedListener: OnCheckedChangeListener? = null
    private var switchListener: OnSwitchListener? = null
    private var toggleListener: OnToggleListener? = null

    /** True while setCheckedWithoutListener changes the state. */
    private var silent = false

    init {
        super.setOnCheckedChangeListener { _, checked -> if (!silent) onStateChanged(checked) }
    }

    /** Changes the state without telling any listener. */
    fun setCheckedWithoutListener(checked: Boolean) {
        silent = true
        isChecked = checked
        silent = false
    }

    /** Called with the new state after every change. */
    protected open fun onStateChanged(checked: Boolean) {
        checkedListener?.onPopupSwitchChanged(checked)
        switchListener?.onSwitch(checked)
        toggleListener?.applyShow(checked)
    }

    fun setOnCheckedListener(listener: OnCheckedChangeListener?) {
        checkedListener = listener
    }

    fun setOnSwitchListener(listener: OnSwitchListener?) {
        switchListener = listener
    }

    fun setOnToggleListener(listener: OnToggleListener?) {
        toggleListener = listener
    }
}
