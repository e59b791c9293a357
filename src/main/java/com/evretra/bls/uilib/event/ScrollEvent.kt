package com.evretra.bls.uilib.event

/** Asks the page to scroll its content up by scrollY px. */
class ScrollEvent(val scrollY: Int)
