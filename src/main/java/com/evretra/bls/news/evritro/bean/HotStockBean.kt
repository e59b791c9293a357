package com.evretra.bls.news.evritro.bean

import com.evretra.bls.uilib.entity.BaseStockBean

/**
 * A symbol offered on a data detail page, with its market and the market's UTC offset in hours.
 */
class HotStockBean : BaseStockBean() {
    var marketType: String? = null
    var mainType: String? = null
    var utc: Float = 0f
}
