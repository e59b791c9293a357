/*
 * Immutable event carrying one account info string, compared by value.
 */
package com.evretra.bls.uilib.event

data class AccountMoreEvent(val accountInfo: String)
