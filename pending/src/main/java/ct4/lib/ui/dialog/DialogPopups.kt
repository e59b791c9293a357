package ct4.lib.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.exoplayer.source.u
import animation.PopupAnimation
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.impl.AttachListPopupView
import ct4.lib.ui.R
import display.DensityUtil
import listener.OnDataInserted
import view.bounds.ViewBounds

object DialogPopups {

  /**
   * Screen height less a 44dp toolbar and the status bar. At density 3: 2340 - 132 - 72 = 2136 px.
   */
  val maxPopupHeight: Int
    get() {
      val statusBarHeight: Int = DensityUtil.getStatusBarHeight()
      val screenHeight: Int = DensityUtil.getScreenHeight()
      val toolbarHeight: Int = DensityUtil.dp2px(44f)
      return screenHeight - toolbarHeight - statusBarHeight
    }

  /**
   * Builds a list popup attached to anchorView with one row per string in items. Each row is
   * inflated from item_dialog_attach.
   */
  fun showAttachList(
    anchorView: View, items: Array<String>,
    listener: OnDataInserted
  ) {
    val layoutId: Int = R.layout.item_dialog_attach
    val context = anchorView.context

    val bounds = ViewBounds()
    bounds.flagFirst = true
    bounds.flagSecond = true
    bounds.padX = -1
    bounds.padY = 1
    bounds.anchorView = anchorView
    bounds.callback = null
    bounds.flagThird = false
    bounds.shown = true
    bounds.locked = true

    val popupView: AttachListPopupView = AttachListPopupView(context)
      .apply {
        z = Gravity.CENTER
        y = layoutId
        val container: ViewGroup = q
        // The layout is inflated with attachToRoot false and then added explicitly, so it goes
        // into container exactly once.
        container.addView(LayoutInflater.from(this.context).inflate(implLayoutId, container, false))
        A = items
        z = Gravity.CENTER
        B = u(listener)
        a_5 = bounds
        n()
      }
  }

  fun applyBottomPopupOptions(popupView: BottomPopupView) {
    val context = popupView.context

    // Unlike the attach list, this popup has no anchor and zero padding, and it enters with
    // TranslateAlphaFromBottom.
    val bounds = ViewBounds()
    bounds.flagFirst = true
    bounds.flagSecond = true
    bounds.flagThird = true
    bounds.anchorView = null
    bounds.padX = 0
    bounds.padY = 0
    bounds.callback = PopupAnimation.TranslateAlphaFromBottom
    bounds.locked = true
    bounds.shown = false
    popupView.a_5 = bounds
    popupView.n()
  }
}
