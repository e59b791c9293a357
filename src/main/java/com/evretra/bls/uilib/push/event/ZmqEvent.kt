package com.evretra.bls.uilib.push.event

/** A push stream (type, e.g. TYPE_NEWS) changed its connection state (connType, e.g. CONNECTION_SUCCESS). */
class ZmqEvent(val type: String?, val connType: String?)
