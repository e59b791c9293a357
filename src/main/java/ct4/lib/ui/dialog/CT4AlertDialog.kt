/*
 * Builds and shows the app's standard confirm dialog. A Builder collects texts, colour resource
 * ids and callbacks. onCreate runs on the first show and copies them once into the inflated alert
 * layout, so later changes to most builder fields do not reach a dialog that has already been
 * created. The dismiss listener is the exception: it is forwarded to the builder's
 * onDismissListener, which is looked up on each dismiss. The confirm button's listener receives
 * the dialog and positiveAction as they stood when onCreate ran.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import app.callback.ClickDispatcher2
import com.evretra.bls.market.detail.comment.adapter.CommentOptionClickListener
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogAlertBinding

/**
 * The app's confirm dialog: optional title, a message, a cancel button and a confirm button
 * that runs its action and closes the dialog. Configured by a Builder.
 */
class CT4AlertDialog(private val builder: Builder) : AppCompatDialog(builder.context, R.style.CT4AlertDialog) {

    /**
     * Texts left null fall back to the app's default labels; colours are resource ids, 0 keeps the
     * layout's colour. content, lblLeft, positiveColor and buttonColor are other names of message,
     * negativeText and positiveTextColor.
     */
    class Builder(val context: Context) {
        var title: String? = null
        var message: CharSequence? = null
        var content: CharSequence?
            get() = message
            set(value) { message = value }
        @ColorRes
        var messageColor: Int = 0
        var negativeText: String? = null
        var lblLeft: String?
            get() = negativeText
            set(value) { negativeText = value }
        @ColorRes
        var negativeTextColor: Int = 0
        var positiveText: String? = null
        @ColorRes
        var positiveTextColor: Int = 0
        var positiveColor: Int
            get() = positiveTextColor
            set(value) { positiveTextColor = value }
        var buttonColor: Int
            get() = positiveTextColor
            set(value) { positiveTextColor = value }
        /**
         * Read once in onCreate and handed to the confirm button's listener together with the
         * dialog; a null value is passed on unchanged.
         */
        var positiveAction: (() -> Unit)? = null
        /**
         * Looked up on every dismiss rather than copied in onCreate, so it can be set or replaced
         * after the dialog has been created.
         */
        var onDismissListener: (() -> Unit)? = null

        /**
         * Sets the label and the action together, and all five aliases below delegate here; a null
         * label falls back to the default OK string in onCreate.
         */
        fun setPositiveButton(text: String?, action: (() -> Unit)?) {
            positiveText = text
            positiveAction = action
        }

        fun setPositive(text: String?, action: (() -> Unit)?) = setPositiveButton(text, action)
        fun positiveButton(text: String?, action: (() -> Unit)?) = setPositiveButton(text, action)
        fun setConfirmButton(text: String?, action: (() -> Unit)?) = setPositiveButton(text, action)
        fun setConfirmAction(text: String?, action: (() -> Unit)?) = setPositiveButton(text, action)
        fun setRightButton(text: String?, action: (() -> Unit)?) = setPositiveButton(text, action)
    }

    /**
     * Assigned in onCreate, so touching it before the first show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CommonDialogAlertBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonDialogAlertBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // The width is 80% of the screen width in pixels, so a 1080 px wide screen gives an 864 px
        // dialog; the height follows the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.8f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A null title and an empty title both hide the title view, so an empty string never
        // leaves a blank gap above the message.
        binding.tvTitle.visibility = if (builder.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvTitle.text = builder.title
        binding.tvMessage.text = builder.message
        // color maps 0 to null, so an unset colour leaves the layout's own text colour in place.
        color(builder.messageColor)?.let { binding.tvMessage.setTextColor(it) }
        binding.tvNegative.text = builder.negativeText ?: context.getString(R.string.common_cancel)
        color(builder.negativeTextColor)?.let { binding.tvNegative.setTextColor(it) }
        binding.tvPositive.text = builder.positiveText ?: context.getString(R.string.common_ok)
        color(builder.positiveTextColor)?.let { binding.tvPositive.setTextColor(it) }
        binding.tvNegative.setOnClickListener(ClickDispatcher2(this, 8))
        binding.tvPositive.setOnClickListener(CommentOptionClickListener(this, builder.positiveAction))
        setOnDismissListener { builder.onDismissListener?.invoke() }
    }

    /**
     * Resolves a colour resource id to an ARGB int through ContextCompat, with 0 meaning unset; a
     * non-zero id that is not a colour resource makes getColor throw Resources.NotFoundException.
     */
    private fun color(@ColorRes res: Int): Int? = if (res != 0) ContextCompat.getColor(context, res) else null

    /** Shows the dialog. */
    fun showDialog() {
        show()
    }
}
