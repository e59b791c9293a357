package com.evretra.bls.uilib.event

import androidx.annotation.Keep

/**
 *  日历tab切换
 */
@Keep
class CalendarPageTabEvent(val type:Int, val mainType:String)
