/*
 * Maps a numeric quote option to the localized label shown for it. Every label comes from
 * ShareBundleHelper string resources; unknown options, including -100, produce an empty string.
 */
package market.quote

import ct4.common.R
import aop.model.ShareBundleHelper

/**
 * 行情标签解析器
 */
object QuoteLabelResolver {
    /**
     * JvmStatic lets Java callers write QuoteLabelResolver.labelFor(x) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun labelFor(option: Int): String {
        return when (option) {
            // Options 5 and 6 both show the last-price label, so labelFor(5) equals labelFor(6).
            5, 6 -> ShareBundleHelper.getString(R.string.market_quote_last_price)
            3 -> ShareBundleHelper.getString(R.string.market_quote_high_price)
            4 -> ShareBundleHelper.getString(R.string.market_quote_low_price)
            -100 -> ""
            46 -> ShareBundleHelper.getString(R.string.market_quote_change)
            47 -> ShareBundleHelper.getString(R.string.market_quote_bid_price)
            48 -> ShareBundleHelper.getString(R.string.market_quote_ask_price)
            42 -> ShareBundleHelper.getString(R.string.market_quote_change_rate)
            43 -> ShareBundleHelper.getString(R.string.market_quote_spread)
            else -> ""
        }
    }
}
