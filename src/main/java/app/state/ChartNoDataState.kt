/*
 * Declares a type-9 state whose view comes from the common chart no-data layout resource.
 */
package app.state

import ct4.lib.ui.R
import ct4.lib.ui.widget.statelayout.BaseState

class ChartNoDataState : BaseState() {
    override fun getType(): Int {
        return 9
    }

    override fun getLayoutRes(): Int {
        return R.layout.common_chart_no_data
    }

}
