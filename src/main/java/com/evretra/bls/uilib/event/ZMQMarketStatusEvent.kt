package com.evretra.bls.uilib.event

/** A symbol's market status changed; status is the push's "id,status" text. */
class ZMQMarketStatusEvent(val status: String)
