/*
 * Immutable event pairing an integer action with a receiver string.
 */
package com.evretra.bls.uilib.event

data class BottomPanelEvent(val action: Int, val receiverStr: String)
