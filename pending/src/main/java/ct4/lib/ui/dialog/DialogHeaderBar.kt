/*
 * Vertical, horizontally centred bar whose title text comes from the dialog_title XML attribute
 * and can later be replaced or restyled in code.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogHeaderBarBinding

class DialogHeaderBar @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = CommonDialogHeaderBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DialogHeaderBar)
        // This is null when the attribute is absent, which leaves the title empty.
        val title = ta.getString(R.styleable.DialogHeaderBar_dialog_title)
        ta.recycle()
        binding.tvTitle.text = title
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setTitleTextAppearance(resId: Int) {
        // Applies a style resource to the title; text already set by setTitle is kept.
        binding.tvTitle.setTextAppearance(resId)
    }

    fun setOnTouchEventListener(listener: TouchEventListener) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    interface TouchEventListener {

    }


}
