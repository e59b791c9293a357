package com.evretra.bls.uilib.shortcut

import ct4.common.simpleRouter.RouteBuilder

/**
 * Actions of the quick-entry menus that open a page of their own.
 */
class ShortcutMenu {
    companion object {
        /** Opens the stock filter: the market search page, where instruments are found and picked. */
        fun jumpToStockFilter() {
            RouteBuilder("MARKET_SEARCH_ACTIVITY").navigate()
        }
    }
}
