package com.evretra.bls.news.calendardividend.model

/**
 * All series values of the dividend chart at one date, shown by the chart marker.
 */
data class DividendMarketBean(val date: String, val items: ArrayList<MarketItemBean>) {

    /**
     * One series value; [showFluctuationColour] colours it by sign.
     */
    data class MarketItemBean(val name: String, val value: String?, val showFluctuationColour: Boolean)
}
