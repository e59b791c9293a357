package com.evretra.bls.uilib.indicatoradapter.model

/** One tab of an indicator bar: its title and the id of the page it opens. */
data class IndicatorTypeBean @JvmOverloads constructor(val title: String, val tabId: Int = 0) {
    /** The tab text, under the name the title views read. */
    val name: String? get() = title
}

