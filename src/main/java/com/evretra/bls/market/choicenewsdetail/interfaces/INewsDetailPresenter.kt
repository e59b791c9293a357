package com.evretra.bls.market.choicenewsdetail.interfaces

/** What the selected news detail screen asks of its presenter. */
interface INewsDetailPresenter {
    fun v2pOnClickShare()
}
