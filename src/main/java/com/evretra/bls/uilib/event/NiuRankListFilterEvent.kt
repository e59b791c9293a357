/*
 * Event wrapping one receiver string; as a plain class, instances compare by identity.
 */
package com.evretra.bls.uilib.event

class NiuRankListFilterEvent(val receiverStr: String)
