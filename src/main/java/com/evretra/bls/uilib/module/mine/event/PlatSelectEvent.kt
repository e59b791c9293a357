package com.evretra.bls.uilib.module.mine.event

/** The user chose symbol str (at index in the offered list) for a calendar chart. */
class PlatSelectEvent @JvmOverloads constructor(val str: String?, val index: Int = 0) : java.io.Serializable
