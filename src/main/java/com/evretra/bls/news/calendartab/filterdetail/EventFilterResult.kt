/*
 * Event that carries one updated FilterInfo, which CalendarFilterDetailDialog.onReceive uses to
 * replace entries with the same id.
 */
package com.evretra.bls.news.calendartab.filterdetail

import com.evretra.bls.news.telsaro.entity.FilterInfo

data class EventFilterResult(val data: FilterInfo)
