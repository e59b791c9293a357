/*
 * Type-4 empty search result state whose view comes from a layout resource, the same type
 * NoSymbolState returns.
 */
package app.state

import androidx.annotation.LayoutRes
import ct4.lib.ui.R
import ct4.lib.ui.widget.statelayout.BaseState

class SearchEmptyState : BaseState() {
    override fun getType(): Int {
        return 4
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.common_search_result_empty
    }
}
