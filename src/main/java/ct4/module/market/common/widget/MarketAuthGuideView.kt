package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.dialog.AddWayDialog
import ct4.module.market.R
import ct4.module.market.databinding.MarketViewAuthGuideBinding
import androidx.fragment.app.FragmentActivity

/**
 * The quote tab's account guide: shown to a logged-in user who has no trade account yet, with a
 * button that opens the ways to add one. The host is told through the visible callback, so it can
 * show the account assets instead while the guide is hidden.
 */
class MarketAuthGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding: MarketViewAuthGuideBinding =
        MarketViewAuthGuideBinding.inflate(LayoutInflater.from(context), this)

    private var visibleCallback: ((Boolean) -> Unit)? = null

    init {
        binding.tvTitle.text = context.getString(R.string.market_auth_guide_tips)
        binding.stvAuth.text = context.getString(R.string.market_auth_guide_open_account)
        binding.stvAuth.setOnClickListener {
            (context as? FragmentActivity)?.let { AddWayDialog(it).show() }
        }
        refreshAuthStatus()
    }

    /**
     * callback receives true while the guide is shown.
     */
    fun setVisibleCallback(callback: (Boolean) -> Unit) {
        visibleCallback = callback
        callback(visibility == View.VISIBLE)
    }

    /**
     * Re-reads the login state and the saved trade account.
     */
    fun refreshAuthStatus() {
        val show = UserSession.isLoggedIn() && TradeAccountHelper.loadLastAccount() == null
        visibility = if (show) View.VISIBLE else View.GONE
        visibleCallback?.invoke(show)
    }

    fun refresh() {
        refreshAuthStatus()
    }
}
