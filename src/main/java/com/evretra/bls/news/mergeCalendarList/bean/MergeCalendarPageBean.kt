package com.evretra.bls.news.mergeCalendarList.bean

/**
 * A page of the merged calendar, with the filter choices the server offers.
 */
class MergeCalendarPageBean {
    var mergeList: MutableList<MergeListBean> = ArrayList()
    var calendarCountryCategoryModelList: List<CalendarFilterCategoryModel?> = emptyList()
    var economicsCategoryModelList: List<CalendarFilterCategoryModel?> = emptyList()
    var economicsAttributeModelList: List<CalendarFilterCategoryModel?> = emptyList()
}
