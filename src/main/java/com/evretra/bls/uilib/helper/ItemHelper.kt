package com.evretra.bls.uilib.helper

import com.evretra.bls.uilib.module.market.db.MarketNewsBean

/** Fills part of a news row from its bean. */
interface ItemHelper {
    fun bind(bean: MarketNewsBean)
}
