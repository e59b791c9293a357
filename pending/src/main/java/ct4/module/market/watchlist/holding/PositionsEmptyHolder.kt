package ct4.module.market.watchlist.holding

import android.widget.LinearLayout

import com.galvenia.common.utils.ResourceUtils

import ct4.module.login.login.LoginNavigationClickListener
import ct4.module.market.R
import state.BaseStateHolder
import viewutils.ViewUtils2

class PositionsEmptyHolder : BaseStateHolder() {

  override fun stateType(): Int = 1

  override fun onInit() {
    // Weights 0.2 and 0.8 put one fifth of the free space above the content and four fifths below
    // it.
    viewBinding().content.vTop.layoutParams =
        viewBinding().content.vTop.layoutParams.apply { (this as LinearLayout.LayoutParams).weight = 0.2f }
    viewBinding().content.vBottom.layoutParams =
        viewBinding().content.vBottom.layoutParams.apply { (this as LinearLayout.LayoutParams).weight = 0.8f }

    viewBinding().content.tvTips.text = ResourceUtils.getString(R.string.trading_positions_empty)
    viewBinding().content.btnAction.text = ResourceUtils.getString(R.string.trading_positions_start)
    ViewUtils2.onClick(LoginNavigationClickListener(2), viewBinding().content.btnAction)
  }
}
