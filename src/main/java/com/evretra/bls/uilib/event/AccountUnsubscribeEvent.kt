package com.evretra.bls.uilib.event

/**
 * 取消订阅
 */
data class AccountUnsubscribeEvent(val data: String)
