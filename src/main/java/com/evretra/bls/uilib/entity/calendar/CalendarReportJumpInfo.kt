package com.evretra.bls.uilib.entity.calendar

import androidx.annotation.Keep
import java.io.Serializable

/** What the earnings report detail screen is opened with (under "action_data"). */
@Keep
data class CalendarReportJumpInfo(
    val id: String? = null,
    val mainType: String? = null,
    val symbol: String? = null,
    val stockId: String? = null,
    val marketType: String? = null,
    val releasedDate: Long? = null,
) : Serializable
