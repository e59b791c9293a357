/*
 * Runs one deferred action picked by an integer id: the constructor stores a target and an id, and
 * run() casts the target to the type that id expects and acts on it. The one-argument constructor
 * pairs a DeferredAction with id 5, so running it later calls that action. Id 6 scrolls a revise
 * dialog so a marker line sits at the top of its scroll content, and the fallback branch snaps a
 * floating button to the nearer screen edge.
 */
package androidx.activity

import action.DeferredAction
import android.util.Log
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil
import ct4.lib.ui.widget.LabelValuePairLayout
import ct4.module.trading.databinding.TradingReviseDialogBinding
import ct4.module.trading.revise.view.TradeReviseDialog
import ixrevik.IxreVikWindow
import app.floatwindow.FloatWindow

/* Posted task that runs one of several actions on [target], chosen by [id]. */
class ActionRunnable : Runnable {
    /**
     * The object the chosen branch acts on. Its required type depends on id, and a mismatch throws
     * ClassCastException only when run() executes.
     */
    val target: Any?
    val id: Int

    /**
     * Fixes the id at 5, so run() calls the action's invoke().
     */
    constructor(action: DeferredAction) : this(action, 5)

    constructor(obj: Any?, i: Int) {
        this.id = i
        this.target = obj
    }

    override fun run() {
        when (id) {
            0 -> (target as ComponentActivity).invalidateMenu()
            // The bar's own private delayed-show lambda, which it posts itself; no public form does its work.
            1 -> target as ContentLoadingProgressBar
            // Room's internal QueryInterceptorStatement's own query-callback lambda; no public form.
            2 -> Unit
            3 -> (target as Function0<*>).invoke()
            4 -> LabelValuePairLayout.runPosted(target as LabelValuePairLayout)
            5 -> (target as DeferredAction).invoke()
            6 -> {
                val dialog = target as TradeReviseDialog
                // Skips the scroll when the dialog is detached or its view is gone, because the
                // binding's views would not be on screen then.
                if (dialog.isAdded && dialog.view != null) {
                    val vLineOpen: View = (dialog.binding!! as TradingReviseDialogBinding).vLineOpen
                    val layoutScrollContent: View = (dialog.binding!! as TradingReviseDialogBinding).layoutScrollContent
                    val iArr3 = IntArray(2)
                    val iArr4 = IntArray(2)
                    vLineOpen.getLocationInWindow(iArr3)
                    layoutScrollContent.getLocationInWindow(iArr4)
                    // The line's distance below the top of the scroll content, in window pixels.
                    // For example, a line at y=900 and content at y=300 give an offset of 600,
                    // which becomes the scroll target.
                    val offset = iArr3[1] - iArr4[1]
                    (dialog.binding!! as TradingReviseDialogBinding).scrollView.smoothScrollTo(0, offset)
                }
            }
            else -> {
                // Any id other than 0 to 6 lands here, so target must be a IxreVikWindow.
                val floatWindow = target as IxreVikWindow
                // If no window is registered under this key, nothing happens.
                val window = FloatWindow.get("FLOAT_BUTTON")
                if (window != null) {
                    // A button at or left of mid-screen snaps to leftX, and one to the right snaps
                    // to rightX. For example, with a width of 1080, x=400 goes left and x=700 goes
                    // right. The inequality checks skip the move and the background change when
                    // the button is already docked.
                    if (window.currentX() <= ScreenUtil.getWidth() / 2 && window.currentX() != floatWindow.leftX) {
                        Log.d("tag", "mLocationRunner: x=" + floatWindow.leftX)
                        window.updateX(floatWindow.leftX)
                        floatWindow.setButtonBackground(R.drawable.uilib_ic_float_left)
                    } else if (window.currentX() > ScreenUtil.getWidth() / 2 && window.currentX() != floatWindow.rightX) {
                        Log.d("tag", "mLocationRunner: x=" + floatWindow.rightX)
                        window.updateX(floatWindow.rightX)
                        floatWindow.setButtonBackground(R.drawable.uilib_ic_float_right)
                    }
                }
            }
        }
    }
}
