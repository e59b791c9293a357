package com.evretra.bls.uilib.event

/** An event without data; its posting alone is the message. */
class EmptyEvent
