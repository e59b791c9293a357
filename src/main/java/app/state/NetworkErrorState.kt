/*
 * Type-6 network error state that fills the shared CommonState content view with an error icon,
 * message and reload button.
 */
package app.state

import ct4.lib.ui.R
import ct4.lib.ui.widget.statelayout.CommonState

class NetworkErrorState(val onRetry: (() -> Unit)?) : CommonState() {
    override fun getType(): Int {
        return 6
    }

    override fun bindView() {
        getContentView().ivIcon.setImageResource(R.drawable.common_ic_network_error)
        getContentView().tvTips.setText(R.string.common_def_network_error)
        val btnReload = getContentView().btnAction
        btnReload.setText(R.string.common_reload)
        // A null onRetry leaves reload doing nothing when tapped.
        btnReload.setOnClickListener {
            onRetry?.invoke()
        }
    }
}
