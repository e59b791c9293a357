package com.evretra.bls.uilib.entity.vip

import androidx.annotation.Keep
import java.io.Serializable

/** The member's subscribed strategies, as the VIP home shows them. */
@Keep
data class MainSubscribeBean(
    val strategyList: List<StrategyList> = emptyList()
) : Serializable {

    /** One strategy; handed to its detail screen under "strategyList". */
    @Keep
    data class StrategyList(
        val id: String? = null,
        val name: String? = null
    ) : Serializable
}
