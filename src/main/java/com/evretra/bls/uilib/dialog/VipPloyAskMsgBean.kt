package com.evretra.bls.uilib.dialog

import androidx.annotation.Keep

/** A member's question about strategy [id]; [strategyType] "1" is a strategy, anything else a bull strategy. */
@Keep
data class VipPloyAskMsgBean(
    val id: String = "",
    val strategyType: String = ""
)
