/*
 * Shows a centered confirmation popup for removing a symbol from the watchlist, with a toggle the
 * user can flip. Confirm passes the toggle's state to onConfirm and then closes. Cancel only
 * closes. showConfirm sets the popup options before showing, so it is the way to open this dialog.
 */
package ct4.module.market.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import ct4.module.market.R
import ct4.module.market.databinding.MarketDialogRemoveWatchlistBinding
import views.ViewUtils2

/**
 * 移除自选对话框
 */
@SuppressLint("ViewConstructor")
class RemoveWatchlistDialog(context: Context, val onConfirm : (Boolean) -> Unit) : CenterPopupView(context){

    override fun getImplLayoutId(): Int {
        return R.layout.market_dialog_remove_watchlist
    }

    override fun onCreate() {
        val binding = MarketDialogRemoveWatchlistBinding.bind(popupImplView)

        ViewUtils2.setSafeClick({
            // The callback gets the toggle state before the popup is dismissed.
            onConfirm.invoke(binding.ivSelectedAll.isSelected)
            dismiss()
        }, binding.bottom.btSure)
        ViewUtils2.setSafeClick({
            dismiss()
        }, binding.bottom.btCancel)

        ViewUtils2.setSafeClick({
            // Each tap flips the selected state. Its starting value comes from the layout.
            binding.ivSelectedAll.isSelected = !binding.ivSelectedAll.isSelected
        }, binding.ivSelectedAll)

    }

    fun showConfirm(){
        // A new PopupInfo replaces any earlier one before show(): no animation, no dragging, and
        // back or an outside touch dismisses.
        popupInfo = PopupInfo().apply {
            isDismissOnBackPressed = true
            isDismissOnTouchOutside = true
            autoDismiss = true
            atView = null
            maxWidth = 0
            maxHeight = 0
            isRequestFocus = true
            enableDrag = false
            popupAnimation = PopupAnimation.NoAnimation
        }
        show()
    }
}
