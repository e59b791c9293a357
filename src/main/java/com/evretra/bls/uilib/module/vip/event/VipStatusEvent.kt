package com.evretra.bls.uilib.module.vip.event

/** The user's VIP status changed. */
class VipStatusEvent
