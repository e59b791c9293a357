/*
 * Generic type-1 tip state on the CommonState view that can replace the tip text and icon and
 * always hides the action button.
 */
package app.state

import android.view.View
import ct4.lib.ui.widget.statelayout.CommonState

class TipsState(private val tips: String? = null, private val iconRes: Int = 0) : CommonState() {
    override fun getType(): Int {
        return 1
    }

    override fun bindView() {
        if (tips != null) {
            getContentView().tvTips.text = tips
        }

        // The default 0 means no icon was given, so the layout's icon is kept.
        if (iconRes != 0) {
            getContentView().ivIcon.setImageResource(iconRes)
        }
        getContentView().btnAction.visibility = View.GONE
    }
}
