package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import clickutils.click
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.module.market.databinding.MarketViewAccountAssetsBinding

class AccountAssetsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

    var tradeAccountInfo: TradeAccountInfoBean? = null
    /**
     * Inflated straight into this view, so the layout's contents become this ConstraintLayout's
     * children.
     */
    val binding = MarketViewAccountAssetsBinding.inflate(LayoutInflater.from(context), this)

    init {

        // Tapping ivChangeAccount starts the account switch launcher with input 0; the click is
        // routed through click, not a plain listener.
        click({
            AccountIds.accountSwitchLauncher.launch(0)
        }, binding.ivChangeAccount)

    }
}
