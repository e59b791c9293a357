/*
 * Inflates its layout into itself and fills it from a TradeAccountInfoBean. It shows the account
 * number, the server name, a coloured tag chosen by isReal, and an error line that appears unless
 * the connection status is 1 or missing. checkPasswordVersion compares each new version with the
 * last one and reports a change through showError. A click on the whole view goes to a
 * ClickDispatchListener, and onAccountInfoClick routes to the account management screen.
 */
package ct4.module.trading.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingViewAccountInfoBinding

/**
 * Header of the trading tab: number, kind (real / demo / contest) and server of the current
 * trading account, and its connection error. A tap opens the account management screen.
 */
class TradingAccountInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's views become children of this
     * LinearLayout.
     */
    val binding = TradingViewAccountInfoBinding.inflate(LayoutInflater.from(context), this)

    var hostActivity: FragmentActivity? = null
    var lifecycleOwner: LifecycleOwner? = null

    /** Password version of the account shown; a push with another version means it changed. */
    private var passwordVersion: Int? = null

    init {
        orientation = VERTICAL
        setOnClickListener(ClickDispatchListener(this, 13))
    }

    fun setAccountDetail(info: TradeAccountInfoBean) {
        binding.tvAccountNum.text = info.accountNum?.toString() ?: "- -"
        // The server name falls back to platformI18Name, and then to an empty text.
        binding.tvServer.text = info.platformServerName ?: info.platformI18Name.orEmpty()
        // isReal 1 is real and 3 is contest; any other value, null included, shows demo.
        when (info.isReal) {
            1 -> {
                binding.tvAccountTag.setText(R.string.common_account_real)
                binding.tvAccountTag.setTextColor(Color.parseColor("#FF00A480"))
            }
            3 -> {
                binding.tvAccountTag.setText(R.string.mine_contest)
                binding.tvAccountTag.setTextColor(Color.parseColor("#FFDEAA0D"))
            }
            else -> {
                binding.tvAccountTag.setText(R.string.common_account_demo)
                binding.tvAccountTag.setTextColor(Color.parseColor("#FF1677FF"))
            }
        }
        // Status 1 or null hides the error, while e.g. 0 shows it. The text is reset to the
        // connection message on each call, replacing any password message.
        binding.tvError.visibility = if (info.connectionStatus == 1 || info.connectionStatus == null) View.GONE else View.VISIBLE
        binding.tvError.setText(R.string.mine_account_connect_fail)
    }

    /** Shows the password-changed error when [version] differs from the one already seen. */
    fun checkPasswordVersion(version: Int) {
        // The first call only records the version. E.g. 2 then 2 shows nothing, while 2 then 3
        // shows the error and makes 3 the new baseline.
        val known = passwordVersion
        passwordVersion = version
        if (known != null && known != version) {
            showError(context.getString(R.string.mine_account_password_error))
        }
    }

    fun showError(message: String) {
        // The error stays visible until a later setAccountDetail with status 1 or null hides it.
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
    }

    fun onAccountInfoClick() {
        RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY").navigate()
    }
}
