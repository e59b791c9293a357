package com.evretra.bls.uilib.base.freeform

/**
 * Posted on EventBus when the calendar home screen opens, so the free-form windows can count the
 * calendar screens on the stack.
 */
class CalendarNewsCountEvent
