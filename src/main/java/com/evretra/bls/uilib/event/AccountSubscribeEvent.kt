package com.evretra.bls.uilib.event

/**
 * 切换订阅账号
 */
data class AccountSubscribeEvent(val data: String)
