package com.evretra.bls.uilib.dialog

import androidx.annotation.Keep

/** A renewal notice for strategy [id]; [strategyType] "1" is a strategy, anything else a bull strategy. */
@Keep
data class VipPloyRenewMsgBean(
    val id: String = "",
    val strategyType: String = ""
)
