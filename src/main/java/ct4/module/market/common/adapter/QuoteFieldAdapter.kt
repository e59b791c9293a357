package ct4.module.market.common.adapter

import ct4.module.market.common.dialog.WatchlistSettingAdapter

/**
 * The quote column list with an edit entry; clickAction runs when that entry is tapped.
 */
class QuoteFieldAdapter : WatchlistSettingAdapter() {
    var clickAction: (() -> Unit)? = null
}
