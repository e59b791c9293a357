package com.evretra.bls.uilib.event

/** Posted when prices switch between points and pips. */
class PointUnitChangeEvent(val isPip: Boolean)
