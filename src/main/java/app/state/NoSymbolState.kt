/*
 * Type-4 state that shows the empty-symbol icon and text on the CommonState content view and hides
 * its action button; SearchEmptyState returns type 4 too.
 */
package app.state

import android.view.View
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R
import ct4.lib.ui.widget.statelayout.CommonState

class NoSymbolState : CommonState() {
    override fun getType(): Int {
        return 4
    }

    override fun bindView() {
        getContentView().ivIcon.setImageResource(R.drawable.common_ic_symbol_empty)
        getContentView().tvTips.text = ResourceUtils.getString(R.string.common_no_symbol)
        getContentView().btnAction.visibility = View.GONE
    }
}
