/*
 * Loads economic indicator attributes and categories through EconomicsModel and passes them to the
 * view. Each load marks an item selected when its id is in the matching set of
 * CalendarHelper.calendarFilter. It then shows the list, or an empty state, and hides loading in
 * the second block given to launchDef.
 */
package ct4.module.news.calendar.economics

import ct4.module.news.common.bean.calendar.EconomicsAttributeBean
import ct4.module.news.common.bean.calendar.EconomicsCategoryBean
import ct4.module.news.common.helper.CalendarHelper

/**
 *Description: 经济指标列表P类
 */
class EconomicsPresenter : Contract.IPresenter() {
    /**
     * NONE skips the lazy lock, so the model should first be read from a single thread.
     */
    private val model by lazy(LazyThreadSafetyMode.NONE) { EconomicsModel() }

    override fun getEconomicsAttribute() {
        launchDef({
            val result = model.getEconomicsAttribute()
            // The body is cast without a check; a null or empty list goes to showEmpty instead.
            val list = result.bodyMessage as List<EconomicsAttributeBean>?
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    it.selected = CalendarHelper.calendarFilter.attribute.contains(it.id)
                }
                view?.showEconomicsAttributes(list)
            } else {
                view?.showEmpty()
            }
        }, {
            view?.hideLoading()
        })
    }


    override fun getEconomicsCategory() {
        launchDef({
            val result = model.getEconomicsCategory()
            val list = result.bodyMessage as List<EconomicsCategoryBean>?
            if (!list.isNullOrEmpty()) {
                list.forEach {
                    // Categories are matched against the stored categories.
                    it.selected = CalendarHelper.calendarFilter.category.contains(it.id)
                }
                view?.showEconomicsCategories(list)
            } else {
                view?.showEmpty()
            }
        }, {
            view?.hideLoading()
        })
    }

}
