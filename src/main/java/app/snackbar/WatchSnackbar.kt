/*
 * Wraps a long-duration Material Snackbar with a fixed message and an action that invokes
 * callback. The snackbar is created first, then init restyles it with a background tint, no
 * elevation, a transparent action background, a start icon beside the message and 16dp side
 * margins. shiftBottomMargin adds to the current bottom margin, so repeated calls accumulate;
 * setBottomInset and show are aliases.
 */
package app.snackbar

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import ct4.lib.ui.R
import density.DensityUtil
import views.ViewUtils2

@SuppressLint("RestrictedApi")
class WatchSnackbar(view: View, val callback: () -> Unit) {
    val snackbar: Snackbar = Snackbar.make(view, R.string.market_add_watch_success, Snackbar.LENGTH_LONG).apply {
        setActionTextColor(
            ViewUtils2.getColor(
                view,
                R.color.font_c6
            )
        )
        setAction(R.string.market_optional_edit_group) {
            callback.invoke()
        }
    }

    /**
     * Declared after the snackbar property, so it runs once that property is initialized; moving
     * it above would read the field before it is set.
     */
    init {
        snackbar.setBackgroundTint(ViewUtils2.getColor(view, R.color.toast_bg))
        (snackbar.view as FrameLayout).elevation = 0f
        ((snackbar.view as FrameLayout).getChildAt(0) as SnackbarContentLayout).apply {
            actionView.background = ContextCompat.getDrawable(context, R.drawable.common_bg_transparent)
            // 设置文本左侧图标
            messageView.compoundDrawablePadding = DensityUtil.dp2px(4f)
            messageView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.market_ic_watchlist_selected,
                0, 0, 0
            )

        }

        (snackbar.view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = DensityUtil.dp2px(16f)
            marginEnd = DensityUtil.dp2px(16f)

            snackbar.view.layoutParams = this
        }
    }


    /**
     * 偏移显示的 “Snackbar” View
     */
    fun shiftBottomMargin(height: Int) {
        snackbar.view.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // E.g. a margin of 0 becomes 80 after two calls with 40; reassigning layoutParams
                // applies the change.
                bottomMargin += height
                layoutParams = this
            }
        }
    }

    fun setBottomInset(height: Int) {
        shiftBottomMargin(height)
    }

    fun showSnackbar() {
        snackbar.show()
    }

    fun show() = showSnackbar()
}
