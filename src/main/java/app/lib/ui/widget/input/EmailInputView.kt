/*
 * Email field with a clear button and a format check. The clear icon is shown only while the field
 * is focused and non-empty, and both the focus listener and the text watcher update it; tapping
 * the icon empties the field. When the field loses focus, action receives the trimmed address and
 * the message from getErrorMsg, where an empty message means the text passed the check. Every edit
 * is also forwarded to the field's onAfterTextChanged.
 */
package app.lib.ui.widget.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.galvenia.common.utils.StringUtils
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonEmailInputViewBinding
import ct4.lib.ui.widget.CT4EditText

class EmailInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * With a non-null root, inflate attaches the layout to this view and returns this view, so
     * bind finds the children here.
     */
    val binding =
        CommonEmailInputViewBinding.bind(inflate(context, R.layout.common_email_input_view, this))

    var action: ((String, String) -> Unit)? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        // The field starts empty and unfocused, so the clear icon starts hidden.
        setClearIconVisible(false)
        binding.editInput.setOnFocusChangeListener { _, hasFocus ->
            isActivated = hasFocus
            setClearIconVisible(hasFocus && !binding.editInput.text.isNullOrEmpty())
            // Report the entered address and its validation message once the field loses focus
            if (!hasFocus) {
                // action is read at blur time, so a callback assigned after construction still
                // receives the result.
                action?.invoke(getEmail(), getErrorMsg())
            }
        }
        binding.editInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                setClearIconVisible(binding.editInput.hasFocus() && !s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
                binding.editInput.onAfterTextChanged()
            }
        })
        binding.ivClear.setOnClickListener {
            binding.editInput.setText("")
        }
    }


    private fun setClearIconVisible(visible: Boolean) {
        binding.ivClear.visibility = if (visible) VISIBLE else GONE
    }

    fun disableWithHint(hint: String) {
        binding.editInput.apply {
            this.hint = hint
            this.isEnabled = false
        }
    }

    val editInputView: CT4EditText get() = binding.editInput

    fun setEmail(email: String?) {
        binding.editInput.setText(email)
    }

    fun getEmail(): String {
        return binding.editInput.text.toString().trim()
    }

    fun getErrorMsg(): String {
        return binding.run {
            val email = editInput.text.toString()
            when {
                email.isEmpty() -> StringUtils.getString(R.string.login_email_required)

                email.isNotEmpty() &&
                        !email.matches(Regex("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@[a-zA-Z0-9-]+\\.[a-zA-Z]{2,6}$")) -> {
                    StringUtils.getString(R.string.common_invalid_email_format)
                }

                else -> ""
            }
        }
    }
}
