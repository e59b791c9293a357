/*
 * Turns the end icon of InputView into a clear button: a tap empties the field, and the icon shows
 * only while the field has focus and holds text. The focus and text-change listeners both
 * recompute that through setClearIconVisible. That method does nothing while alwaysVisible is set,
 * so setAlwaysVisible can pin the icon on and, when released, go back to the focus-and-text rule.
 */
package app.lib.ui.widget.input

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.widget.doOnTextChanged
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4EditText

class ClearInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : InputView(context, attrs, defStyleAttr) {

    private var alwaysVisible = false

    init {
        // An icon from the endIcon attribute, already applied by InputView's init, is kept; the
        // default clear drawable is used only when none was given.
        if (binding.ivEnd.drawable == null) {
            setEndIcon(ContextCompat.getDrawable(context, R.drawable.common_ic_clear))
        }
        // alwaysVisible is still false here, so this hides the icon until focus and text arrive.
        setClearIconVisible(alwaysVisible)
        // This replaces the listener set in InputView, so it must set isActivated itself as well.
        binding.editInput.setOnFocusChangeListener { _, hasFocus ->
            isActivated = hasFocus
            setClearIconVisible(hasFocus && !binding.editInput.text.isNullOrEmpty())
        }
        binding.editInput.doOnTextChanged { text, _, _, _ ->
            setClearIconVisible(binding.editInput.hasFocus() && !text.isNullOrEmpty())
        }
        binding.ivEnd.setOnClickListener {
            getEditText().setText("")
        }
    }

    private fun setClearIconVisible(visible: Boolean) {
        if (!alwaysVisible) binding.ivEnd.visibility = if (visible) VISIBLE else GONE
    }

    fun getEditInput(): CT4EditText = binding.editInput

    fun setAlwaysVisible(visible: Boolean) {
        // The icon is shown before the flag is set, because setClearIconVisible ignores every call
        // once alwaysVisible is true.
        if (!alwaysVisible && visible) {
            setClearIconVisible(true)
            alwaysVisible = true
        } else if (alwaysVisible && !visible) {
            // The flag is cleared first so that the following call is not ignored.
            alwaysVisible = false
            setClearIconVisible(
                binding.editInput.hasFocus() && !binding.editInput.text.isNullOrEmpty()
            )
        }
    }
}
