package com.evretra.bls.news.entity

import com.evretra.bls.news.mergeCalendarList.bean.CalendarFilterCategoryModel

/**
 * The data releases of one calendar day, with the filter choices the server offers.
 */
class CalendarListReturnBean {
    var calendarDataList: MutableList<CalendarDataBean> = ArrayList()
    var calendarCountryCategoryModelList: List<CalendarFilterCategoryModel?> = emptyList()
    var economicsCategoryModelList: List<CalendarFilterCategoryModel?> = emptyList()
    var economicsAttributeModelList: List<CalendarFilterCategoryModel?> = emptyList()
}
