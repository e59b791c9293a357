/*
 * Empty state of type 1 for the positions list. It sets its tip and start-button text and sends
 * button clicks to LoginNavigationClickListener with 2.
 */
package ct4.module.market.watchlist.holding

import android.widget.LinearLayout

import com.galvenia.common.utils.ResourceUtils

import ct4.module.login.login.LoginNavigationClickListener
import ct4.module.market.R
import ct4.lib.ui.widget.statelayout.CommonState
import views.ViewUtils2

class PositionsEmptyHolder : CommonState() {

  override fun getType(): Int = 1

  override fun bindView() {
    // The spacers split the free height 0.2 above and 0.8 below, which places the content high.
    // Both casts need a LinearLayout parent.
    getContentView().vTop.layoutParams =
        getContentView().vTop.layoutParams.apply { (this as LinearLayout.LayoutParams).weight = 0.2f }
    getContentView().vBottom.layoutParams =
        getContentView().vBottom.layoutParams.apply { (this as LinearLayout.LayoutParams).weight = 0.8f }

    getContentView().tvTips.text = ResourceUtils.getString(R.string.trading_positions_empty)
    getContentView().btnAction.text = ResourceUtils.getString(R.string.trading_positions_start)
    ViewUtils2.onClick(LoginNavigationClickListener(2), getContentView().btnAction)
  }
}
