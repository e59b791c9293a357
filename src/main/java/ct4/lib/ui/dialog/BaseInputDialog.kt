package ct4.lib.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDialog
import app.listener.ClickHandler
import com.evretra.bls.news.analysis.ClickDispatcher
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogInputBinding

/**
 * Dialog with a title and one line of input; confirm passes the trimmed text to the builder's
 * onConfirm, which closes the dialog when it accepts the text.
 */
class BaseInputDialog(val builder: Builder) : AppCompatDialog(builder.context, R.style.CT4AlertDialog) {

    /** A confirm handler that receives the dialog and the trimmed input. */
    interface ConfirmClickListener : (BaseInputDialog, String) -> Unit {
        fun onClick(dialog: BaseInputDialog, inputStr: String?)

        override fun invoke(dialog: BaseInputDialog, inputStr: String) = onClick(dialog, inputStr)
    }

    /** maxLength 0 leaves the input unlimited; confirmAction is another name of onConfirm. */
    class Builder(val context: Context) {
        var title: String? = null
        var hint: String? = null
        var text: String? = null
        var maxLength: Int = 0
        var onConfirm: ((BaseInputDialog, String) -> Unit)? = null
        var confirmAction: ((BaseInputDialog, String) -> Unit)?
            get() = onConfirm
            set(value) { onConfirm = value }
    }

    lateinit var binding: CommonDialogInputBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonDialogInputBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.tvTitle.text = builder.title
        binding.tvContent.hint = builder.hint
        binding.tvContent.setText(builder.text)
        if (builder.maxLength > 0) binding.tvContent.filters = arrayOf(InputFilter.LengthFilter(builder.maxLength))
        binding.tvCancel.setOnClickListener(ClickDispatcher(this, 5))
        binding.tvConfirm.setOnClickListener(ClickHandler(this, 7))
    }

    /** Shows the dialog with the input focused. */
    fun display() {
        show()
        binding.tvContent.requestFocus()
    }

    /** Hides the keyboard and closes the dialog. */
    fun dismissInput() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.tvContent.windowToken, 0)
        dismiss()
    }
}
