package com.evretra.bls.uilib.module.vip.event

/** A raw quote line from the VIP stream, split into its fields. */
class VipMarketReceiveEvent(val datas: Array<String>)
