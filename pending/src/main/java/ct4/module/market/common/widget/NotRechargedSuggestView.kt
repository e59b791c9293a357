/*
 * Reuses the UserAuthSuggestView binding and only swaps its title and button text for the recharge
 * prompt, then gives the button a DialogClickListener built with 1, in place of any earlier click
 * listener.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import com.evretra.bls.uilib.dialog.DialogClickListener
import ct4.module.market.R

class NotRechargedSuggestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UserAuthSuggestView(context, attrs, defStyleAttr){

    init {
        binding.tvTitle.text = context.getString(R.string.market_auth_guide_tips2)
        binding.stvAuth.text = context.getString(R.string.market_auth_auide_im_recharge)
        binding.stvAuth.setOnClickListener(DialogClickListener(1))
    }

}
