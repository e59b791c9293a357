package com.evretra.bls.uilib.module.vip.event

/** The user's membership changed. */
class MemberChangeEvent(@JvmField val member: Boolean)
