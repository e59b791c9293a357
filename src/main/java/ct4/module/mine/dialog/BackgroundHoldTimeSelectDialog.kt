/*
 * XPopup bottom sheet that shows the background hold time layout and wires only its close icon; it
 * neither reads nor returns a chosen time.
 */
package ct4.module.mine.dialog

import android.content.Context
import androidx.core.view.get
import app.module.mine.R
import ct4.module.mine.databinding.DialogBackgroundHoldTimeBinding
import com.lxj.xpopup.core.BottomPopupView

class BackgroundHoldTimeSelectDialog (context: Context) : BottomPopupView(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: DialogBackgroundHoldTimeBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_background_hold_time
    }

    override fun onCreate() {
        // The first child of the popup container holds the layout from getImplLayoutId, so binding
        // can only be read after onCreate.
        binding = DialogBackgroundHoldTimeBinding.bind(bottomPopupContainer[0])
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }
}
