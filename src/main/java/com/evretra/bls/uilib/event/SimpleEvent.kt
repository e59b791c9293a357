package com.evretra.bls.uilib.event

/**
 * An EventBus event named by its [type] only.
 */
class SimpleEvent(@JvmField val type: String) {
    companion object {
        /** The market panel's title changed. */
        const val TYPE_MARKET_VIEW_TITLE = "TYPE_MARKET_VIEW_TITLE"
    }
}
