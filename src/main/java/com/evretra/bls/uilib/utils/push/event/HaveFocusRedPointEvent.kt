package com.evretra.bls.uilib.utils.push.event

/** A followed column of this type has something new; its tab shows a red point. */
class HaveFocusRedPointEvent(val columnType: Int)
