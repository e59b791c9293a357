package com.evretra.bls.uilib.module.market.event

/** The calendar should show the day of this time (ms). */
class CaledarDateSelectEvent(val releasedDate: Long)
