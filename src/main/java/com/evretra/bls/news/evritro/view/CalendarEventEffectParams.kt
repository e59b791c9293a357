package com.evretra.bls.news.evritro.view

import android.os.Parcelable
import androidx.annotation.Keep
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import kotlinx.parcelize.Parcelize

/**
 * 数据影响页面需要的参数
 * */
@Keep
@Parcelize
data class CalendarEventEffectParams(
    val symbol: String,
    val marketType: String,
    val mainType: String?,
    val eventTime: Long, // 事件时间戳
    val type: CalendarPeriodBean? = null,
    val utc: Float
) : Parcelable
