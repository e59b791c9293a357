package com.evretra.bls.uilib.utils.push.event

/** A pushed price offer for the symbol with this id. */
class ReceiveOfferEvent(val id: String?)
