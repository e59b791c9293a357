package com.evretra.bls.uilib.entity.vip

import androidx.annotation.Keep
import java.io.Serializable

/** An AI trading signal; its detail screen is opened with [signalId]. */
@Keep
data class SignalModelBean(
    val signalId: String? = null
) : Serializable
