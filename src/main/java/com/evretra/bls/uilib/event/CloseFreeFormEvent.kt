package com.evretra.bls.uilib.event

/** Posted when the free-form windows are closed. */
class CloseFreeFormEvent
