/*
 * Shared XPopup helpers: a popup height limit, a list popup attached to a view, and showing a
 * custom bottom popup.
 */
package ct4.lib.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.XPopup
import ct4.lib.ui.R
import density.DensityUtil
import kotlin.Function2

object DialogPopups {

  /**
   * This is recomputed on each read as the screen height minus a 44dp toolbar and the status bar.
   * For example, at 3x density with an 80px status bar, 2000 − 132 − 80 gives 1788px.
   */
  val maxPopupHeight: Int
    get() {
      val statusBarHeight: Int = DensityUtil.getStatusBarHeight()
      val screenHeight: Int = DensityUtil.getScreenHeight()
      val toolbarHeight: Int = DensityUtil.dp2px(44f)
      return screenHeight - toolbarHeight - statusBarHeight
    }

  /**
   * The listener receives the tapped row's index and text.
   */
  fun showAttachList(
    anchorView: View, items: Array<String>,
    listener: Function2<Int, String, Unit>
  ) {
    val layoutId: Int = R.layout.item_dialog_attach
    val context = anchorView.context

    // Closed by back or an outside tap (a row tap only tells the listener), shadowed, destroyed
    // on dismiss, 1px below and 1px left of the anchor; rows from item_dialog_attach, centred.
    XPopup.Builder(context)
      .dismissOnBackPressed(true)
      .dismissOnTouchOutside(true)
      .autoDismiss(false)
      .hasShadowBg(true)
      .isDestroyOnDismiss(true)
      .atView(anchorView)
      .offsetX(-1)
      .offsetY(1)
      .asAttachList(items, null, { position, text -> listener.invoke(position, text) }, 0, layoutId)
      .setContentGravity(Gravity.CENTER)
      .show()
  }

  /**
   * Shows popupView at once as a bottom popup with no shadow background, sliding and fading in
   * from the bottom. It closes on back or an outside tap and is destroyed once dismissed.
   */
  fun applyBottomPopupOptions(popupView: BottomPopupView) {
    val context = popupView.context

    XPopup.Builder(context)
      .dismissOnBackPressed(true)
      .dismissOnTouchOutside(true)
      .autoDismiss(true)
      .hasShadowBg(false)
      .isDestroyOnDismiss(true)
      .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
      .asCustom(popupView)
      .show()
  }
}
