/*
 * Loads the country list through the model and merges it with the selections held in
 * CalendarHelper's shared filter. It also writes the user's toggles back into that filter.
 */
package ct4.module.news.calendar.country

import ct4.module.news.common.bean.calendar.CalendarCountryBean
import ct4.module.news.common.helper.CalendarHelper

class CountryPresenter : Contract.IPresenter() {

    private val modelLazy = lazy { CountryModel() }

    /** 加载国家选择列表 */
    fun getCountryList() {
        launchDef(
            {
                // 获取国家列表
                val list = modelLazy.value.getCountryList()
                // 获取返回值
                val bodyMessage = list.bodyMessage
                // 数据处理，更新选中状态和默认展开
                if (bodyMessage != null && bodyMessage.isNotEmpty()) {
                    val child = bodyMessage.flatMap {
                        it.calendarCountryRespModelList
                    }
                    child.forEach {
                        // Restores the selection from the shared filter by countryId, so picks
                        // survive a reload.
                        it.checked = CalendarHelper.calendarFilter.country.contains(it.countryId)
                    }

                    // Expands the first category; the non-empty check above guarantees that index
                    // 0 exists.
                    bodyMessage[0].expand = true
                    view?.showCountries(bodyMessage)
                } else {
                    view?.showEmpty()
                }
            },
            {
                view?.showError()
            })
    }

    // 根据选中状态更新国家筛选条件
    fun updateCountrySelection(bean: CalendarCountryBean) {
        if (bean.checked) {
            CalendarHelper.calendarFilter.country.add(bean.countryId)
        } else {
            CalendarHelper.calendarFilter.country.remove(bean.countryId)
        }
        // Set on every call, whether or not the set of ids actually changed.
        CalendarHelper.configChanged = true
    }
}
