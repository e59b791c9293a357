/*
 * Immutable event holding an integer type, compared by value as data.
 */
package com.evretra.bls.uilib.event

data class AccountSubscribeChangeEvent(val type: Int)
