package com.evretra.bls.uilib.event

/**
 * 删除账号
 */
data class DeleteAccountEvent(val accountId: Long)
