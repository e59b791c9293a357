/*
 * Bottom sheet fragment that builds one full-width text button for each string in items and
 * reports the tapped button's index through onButtonClick before closing. Both fields are read
 * only when the view is created, so they must be set before the sheet is shown.
 */
package ct4.lib.ui.dialog

import com.evretra.commonlib.utils.ScreenUtil

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TextView

class CommonNButtonsBottomSheet : BottomSheetDialogFragment() {
    var onButtonClick: ((Int) -> Unit)? = null
    var items: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 强制设置style
        setStyle(STYLE_NO_TITLE, ct4.common.R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.common_bottomsheet_n_buttons, container, false)
        val layoutRoot = view.findViewById<View>(R.id.layoutRoot)
        layoutRoot.setOnClickListener {
            dismiss()
        }
        val layoutContent = view.findViewById<View>(R.id.layoutContent)
        // The empty listener makes the content clickable, so taps on it are consumed and never
        // reach the dismiss on layoutRoot.
        layoutContent.setOnClickListener {

        }
        val buttonContainer = view.findViewById<LinearLayout>(R.id.button_container)
        items.forEachIndexed { index, item ->
            val textView = CT4TextView(requireContext()).apply {
                text = item
                gravity = Gravity.CENTER
                background = ColorDrawable(0)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(58)
                )
                setTextColor(ResourceUtils.getColor(R.color.font_c1))
                setTextSize(16f)
                setBold(true)
            }
            textView.setOnClickListener {
                // index is the label's position in items, e.g. the second label reports 1.
                onButtonClick?.invoke(index)
                dismiss()
            }
            buttonContainer.addView(textView)

        }

        return view
    }
}
